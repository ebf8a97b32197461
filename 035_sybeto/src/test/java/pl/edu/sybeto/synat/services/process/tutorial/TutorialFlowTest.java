/*
 * Builds the tutorial Spring context from XML, replaces the flows of its process manager, runs the
 * tutorial flow and checks the statistics file that the run writes. The context is closed in
 * finally, so a failed assertion still releases it.
 */
package pl.edu.sybeto.synat.services.process.tutorial;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.test.ProcessRunner;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionImpl;

/**
 * The tutorial process: the flows of the register are read by the old-API source iterator, their lines
 * counted and the statistics written, through the Spring Batch wrappers of the old-API nodes.
 */
public class TutorialFlowTest {

	@Test
	public void countsLinesOfRegisteredFlows() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/process/tutorial/tutorial-root-context.xml");
		try {
			ProcessManager pm = context.getBean("processManager3", ProcessManager.class);
			// Every existing flow definition is removed first, so only the two defined below are
			// registered.
			for (String flowId : pm.listFlowDefinitions()) {
				pm.removeFlowDefinition(flowId);
			}
			ClassLoader loader = getClass().getClassLoader();
			pm.defineFlow("file2.xml", new FlowDefinitionImpl(loader.getResourceAsStream("inputFolder/file2.xml")));
			pm.defineFlow("testFlow", new FlowDefinitionImpl(loader.getResourceAsStream("yadda-process-tutorial.xml")));
			// The file is deleted before the run so that a copy left by an earlier run cannot
			// satisfy the check; delete just returns false when the file is absent.
			File stats = new File(System.getProperty("java.io.tmpdir"), "tutorial-stats/file2-stats.xml");
			stats.delete();

			Assert.assertEquals(ProcessRunner.runProcess("testFlow", pm, null), StatusType.FINISHED);
			// The file is read as UTF-8 and must report six lines.
			Assert.assertTrue(FileUtils.readFileToString(stats, "UTF-8").contains("Number of lines: 6"));
		} finally {
			context.close();
		}
	}
}
