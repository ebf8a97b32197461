package pl.edu.sybeto.synat.console.scripting.groovy;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Collections;

import org.springframework.core.task.SyncTaskExecutor;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.console.scripting.MemoryTaskRegistry;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskState;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;

public class GroovyRunnerImplTest {

	private GroovyRunnerImpl runner;

	@BeforeMethod
	public void setUp() {
		runner = new GroovyRunnerImpl();
		// SyncTaskExecutor runs the task in the calling thread, so the status is final when
		// runTask returns.
		runner.setExecutor(new SyncTaskExecutor());
		// A fresh registry for each test, so task counts start at zero.
		runner.setRegistry(new MemoryTaskRegistry<TaskData<String>, TaskStatus<StringBuffer>>());
	}

	private String run(String script) {
		TaskData<String> data = new TaskData<String>().setName("test").setInput(script);
		// The binding makes "greeting" = "hello" visible to the script.
		return runner.runTask(new RunnableGroovy(data, Collections.<String, Object>singletonMap("greeting", "hello")));
	}

	@Test
	public void scriptOutputIsKeptWithItsTask() {
		// 6 * 7 = 42, so the printed line is "hello 42".
		String id = run("println greeting + ' ' + (6 * 7)");

		TaskStatus<StringBuffer> status = runner.getTaskStatus(id);
		assertEquals(status.getState(), TaskState.FINISHED);
		assertEquals(status.getOutput().toString().trim(), "hello 42");
		// One task was run into the fresh registry, so the total is 1.
		assertEquals(runner.listTasks(0, 10).getTotalCount(), 1);
	}

	@Test
	public void failingScriptIsMarkedFailedWithItsError() {
		String id = run("throw new IllegalStateException('broken')");

		TaskStatus<StringBuffer> status = runner.getTaskStatus(id);
		assertEquals(status.getState(), TaskState.FAILED);
		// The exception's message ends up in the task output.
		assertTrue(status.getOutput().toString().contains("broken"));
	}
}
