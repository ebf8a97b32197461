/*
 * Tests the scheduling controller against a real DefaultScheduler whose application context holds
 * only a mocked ProcessManager, so a job that fires shows up as a call on the mock. setUp builds a
 * fresh mock, context, scheduler and controller before each test, so jobs scheduled by one test
 * are not listed in the next. One test schedules an interval job and waits for it to start the
 * flow. The other gives a bad cron expression and checks that nothing is scheduled or started.
 */
package pl.edu.sybeto.synat.console.ui.process;

import static org.mockito.Matchers.anyMapOf;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.Serializable;
import java.util.Map;

import org.mockito.ArgumentCaptor;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.scheduler.DefaultScheduler;

public class SchedulerPMControllerTest {

	private ProcessManager processManager;
	private DefaultScheduler scheduler;
	private SchedulerPMController controller;

	@BeforeMethod
	public void setUp() {
		processManager = mock(ProcessManager.class);
		StaticApplicationContext context = new StaticApplicationContext();
		// The same mock goes into the context handed to the scheduler and onto the controller
		// below, so both hold one instance and every start call lands on it.
		context.getBeanFactory().registerSingleton("testProcessManager", processManager);
		scheduler = new DefaultScheduler();
		scheduler.setApplicationContext(context);
		controller = new SchedulerPMController();
		controller.setScheduler(scheduler);
		controller.setProcessManager(processManager);
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void scheduledIntervalTaskStartsTheFlowWithItsParameters() {
		// Apart from the flow id, the description and the parameter string "year=2014", this
		// passes null for the cron expression, then 0, 1000 and 0 for the interval values, and a
		// fresh model.
		String view = controller.createScheduledTask("flowA", "nightly", "year=2014", null, 0L, 1000L, 0, new ExtendedModelMap());

		assertEquals(view, "redirect:/scheduler/list");
		assertEquals(scheduler.listJobs().size(), 1);
		ArgumentCaptor<Map> params = ArgumentCaptor.forClass(Map.class);
		// The job runs on the scheduler's own thread, so verify with timeout polls for up to 5000
		// ms instead of checking at once.
		verify(processManager, timeout(5000)).start(eq("flowA"), params.capture());
		// The parameter map holds the parsed pair "year=2014" and also a flowId entry equal to the
		// flow id.
		assertEquals(params.getValue().get("year"), "2014");
		assertEquals(params.getValue().get("flowId"), "flowA");
	}

	@Test
	public void wrongCronExpressionIsNotScheduled() throws Exception {
		FlowDefinition flow = mock(FlowDefinition.class);
		// Stubbed so that a lookup of flowA while the expression is refused yields a definition
		// with that id.
		when(processManager.getFlowDefinition("flowA")).thenReturn(flow);
		when(flow.getFlowId()).thenReturn("flowA");
		ExtendedModelMap model = new ExtendedModelMap();

		String view = controller.createScheduledTask("flowA", "nightly", null, "not a cron", null, null, null, model);

		assertEquals(view, "platform/scheduledTask/definitionStart");
		// The refused expression is put back into the model under expressionError.
		assertEquals(model.get("expressionError"), "not a cron");
		assertTrue(scheduler.listJobs().isEmpty());
		// Waits 100 ms so that a job scheduled by mistake would have had time to fire before the
		// never() check.
		Thread.sleep(100);
		verify(processManager, never()).start(anyString(), anyMapOf(String.class, Serializable.class));
	}
}
