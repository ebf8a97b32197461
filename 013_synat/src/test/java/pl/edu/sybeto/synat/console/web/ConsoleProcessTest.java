/*
 * Exercises the console's process screens against the shared container's process manager.
 * uploadFlow runs once before the tests: it picks the ProcessManager service into the admin
 * session and uploads FLOW as "consoleWords". One test starts a run without parameters and expects
 * it to fail. The other schedules a run with the words "a,b", expects two processed elements, then
 * gives a bad cron expression. awaitRun polls the process manager's statistics for the ended run
 * each test made, telling them apart by the words parameter.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.testng.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;

/** A flow uploaded to the container's process manager, started, followed, its logs and its schedule. */
public class ConsoleProcessTest {

	/**
	 * A Spring Batch job whose step-scoped reader takes the words job parameter split at commas
	 * and passes each item to a list writer with a commit interval of 1. With words "a,b" two
	 * items are read and written. Without the parameter the reader's expression fails, so that run
	 * fails.
	 */
	private static final String FLOW = "<beans xmlns=\"http://www.springframework.org/schema/beans\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:batch=\"http://www.springframework.org/schema/batch\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans"
			+ " http://www.springframework.org/schema/beans/spring-beans.xsd http://www.springframework.org/schema/batch"
			+ " http://www.springframework.org/schema/batch/spring-batch.xsd\">"
			+ "<bean id=\"reader\" class=\"org.springframework.batch.item.support.ListItemReader\" scope=\"step\">"
			+ "<constructor-arg value=\"#{jobParameters['words'].split(',')}\"/></bean>"
			+ "<bean id=\"writer\" class=\"org.springframework.batch.item.support.ListItemWriter\"/>"
			+ "<batch:job id=\"wordsJob\"><batch:step id=\"words\"><batch:tasklet><batch:chunk reader=\"reader\" writer=\"writer\" commit-interval=\"1\"/>"
			+ "</batch:tasklet></batch:step></batch:job></beans>";

	/**
	 * TestNG uses one instance for the class, so uploadFlow and the tests share this session and
	 * its picked service.
	 */
	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	@BeforeClass
	public void uploadFlow() throws Exception {
		// The pick must come first, because the upload and the later screens act on the picked
		// process manager.
		mvc.perform(get("/servicepick").session(admin).param("serviceType", "ProcessManager").param("redirectTo", "/processDefinitions"))
				.andExpect(redirectedUrl("/processDefinitions"));
		mvc.perform(fileUpload("/processDefinition/add").file(new MockMultipartFile("file", "words.xml", "text/xml", FLOW.getBytes(StandardCharsets.UTF_8)))
				.session(admin).param("name", "consoleWords")).andExpect(redirectedUrl("/processDefinitions"));
		mvc.perform(get("/processDefinitions").session(admin)).andExpect(content().string(containsString("consoleWords")));
	}

	/** A run without its parameter fails; its page shows it and its logs download as CSV. */
	@Test
	public void startsAFlowAndDownloadsItsLogs() throws Exception {
		// Empty inputParameters, so the run has no words parameter.
		mvc.perform(post("/processes/start").session(admin).param("definitionId", "consoleWords").param("inputParameters", ""))
				.andExpect(redirectedUrl("/processes"));
		// null asks for the ended run that has no words parameter.
		String id = awaitRun(null);
		mvc.perform(get("/process/" + id).session(admin)).andExpect(content().string(containsString("FAILED")));
		// The logs hold the BeanExpressionException raised by the reader's expression over the
		// missing parameter.
		mvc.perform(get("/process/" + id + "/logs").session(admin)).andExpect(content().string(containsString("BeanExpressionException")));
	}

	/** An interval schedule starts the flow with its parameters; a wrong cron expression is shown, not scheduled. */
	@Test
	public void schedulesAFlow() throws Exception {
		mvc.perform(get("/processDefinition/consoleWords/scheduler").session(admin)).andExpect(redirectedUrl("/scheduler/consoleWords"));
		// An interval schedule with no delay, a 60000 ms interval and a repeat count of 0. The
		// list then shows "once (every 60000 ms".
		mvc.perform(post("/scheduler/create").session(admin).param("flowId", "consoleWords").param("scheduledJobDesc", "once")
				.param("inputParameters", "words=a,b").param("startDelay", "0").param("repeatInterval", "60000").param("repeatCount", "0"))
				.andExpect(redirectedUrl("/scheduler/list"));
		mvc.perform(get("/scheduler/list").session(admin)).andExpect(content().string(containsString("once (every 60000 ms")));
		// Waits for the scheduled run, which is the one whose words parameter is "a,b".
		String id = awaitRun("a,b");
		// Two elements, one for "a" and one for "b".
		assertEquals(ConsoleMvc.bean(ProcessManager.class).getProcessStats(id).getProcessedElements(), Integer.valueOf(2));
		// A cron expression that does not parse leads to a page mentioning expressionError.
		mvc.perform(post("/scheduler/create").session(admin).param("flowId", "consoleWords").param("scheduledJobDesc", "bad")
				.param("cronExpression", "not a cron")).andExpect(content().string(containsString("expressionError")));
	}

	/** The ended run of the flow with the given words (null: none). */
	private static String awaitRun(String words) throws InterruptedException {
		ProcessManager processManager = ConsoleMvc.bean(ProcessManager.class);
		// Up to 100 rounds 100 ms apart, about 10 s in all, with every listed run scanned in each
		// round.
		for (int i = 0; i < 100; i++) {
			for (String id : processManager.listStatistics()) {
				ProcessStats stats = processManager.getProcessStats(id);
				// A run matches only if it belongs to consoleWords, has ended, and its words
				// parameter equals the given value, or is missing when that value is null. So the
				// failed run without parameters and the scheduled run cannot be mistaken for each
				// other.
				if ("consoleWords".equals(stats.getFlowId()) && stats.getStatus().isEnded()
						&& (words == null ? stats.getParameters().get("words") == null : words.equals(stats.getParameters().get("words")))) {
					return id;
				}
			}
			Thread.sleep(100);
		}
		// Reached when no run has matched after all rounds, which fails the calling test.
		throw new AssertionError("no ended run of consoleWords with words " + words);
	}
}
