/*
 * Tests GroovyRunnerImpl. runTask runs a RunnableGroovy through the runner's executor, records it
 * in the task registry and returns its id; getTaskStatus then gives the task's state and collected
 * output. setUp uses a synchronous executor and a new in-memory registry, so a script has ended by
 * the time runTask returns and each test sees only its own tasks. The last test swaps in a
 * thread-per-task executor and coordinates two scripts through latches passed as script variables.
 * This checks that output written while both scripts are running stays with the task that wrote
 * it.
 */
package pl.edu.sybeto.synat.console.scripting.groovy;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
		// SyncTaskExecutor runs the task on the calling thread, so the status read right after
		// runTask is already final.
		runner.setExecutor(new SyncTaskExecutor());
		// A new registry for each method, so listTasks counts only the task of the current test,
		// which is why the total is 1.
		runner.setRegistry(new MemoryTaskRegistry<TaskData<String>, TaskStatus<StringBuffer>>());
	}

	private String run(String script) {
		TaskData<String> data = new TaskData<String>().setName("test").setInput(script);
		// The map's entries become script variables, so the script can read greeting as "hello".
		return runner.runTask(new RunnableGroovy(data, Collections.<String, Object>singletonMap("greeting", "hello")));
	}

	@Test
	public void scriptOutputIsKeptWithItsTask() {
		// Prints "hello 42": greeting, a space, then 6 * 7 = 42; the status check trims the output
		// because println ends it with a line break.
		String id = run("println greeting + ' ' + (6 * 7)");

		TaskStatus<StringBuffer> status = runner.getTaskStatus(id);
		assertEquals(status.getState(), TaskState.FINISHED);
		assertEquals(status.getOutput().toString().trim(), "hello 42");
		assertEquals(runner.listTasks(0, 10).getTotalCount(), 1);
	}

	@Test
	public void failingScriptIsMarkedFailedWithItsError() {
		// The thrown exception marks the task FAILED, and its message is expected in the task's
		// output.
		String id = run("throw new IllegalStateException('broken')");

		TaskStatus<StringBuffer> status = runner.getTaskStatus(id);
		assertEquals(status.getState(), TaskState.FAILED);
		assertTrue(status.getOutput().toString().contains("broken"));
	}

	/** A script that outlives another one started before it keeps all its output. */
	@Test
	public void outputOfTwoScriptsAtOnceStaysWithEachTask() throws Exception {
		final List<Thread> threads = new ArrayList<Thread>();
		// Each task gets a new thread, added to threads in start order: index 0 is the first
		// script and index 1 the second.
		runner.setExecutor(task -> {
			Thread thread = new Thread(task);
			threads.add(thread);
			thread.start();
		});
		// The same three latches are bound by name into both scripts, so the scripts signal each
		// other through them.
		Map<String, Object> latches = new HashMap<String, Object>();
		latches.put("started", new CountDownLatch(1));
		latches.put("printed", new CountDownLatch(1));
		latches.put("finished", new CountDownLatch(1));
		// The first script signals that it has started, then blocks until the second has printed
		// "one ".
		runner.runTask(new RunnableGroovy(new TaskData<String>().setName("first").setInput("started.countDown(); printed.await()"), latches));
		((CountDownLatch) latches.get("started")).await();
		// The second script starts only after the first is running, so both are live at once.
		String second = runner.runTask(new RunnableGroovy(new TaskData<String>().setName("second")
				.setInput("print 'one '; printed.countDown(); finished.await(); print 'two'"), latches));
		// The first script ends while the second is still waiting on finished.
		threads.get(0).join();
		((CountDownLatch) latches.get("finished")).countDown();
		threads.get(1).join();

		// The whole text "one two" shows that the part printed after the other task ended still
		// went to the second task.
		assertEquals(runner.getTaskStatus(second).getOutput().toString(), "one two");
	}
}
