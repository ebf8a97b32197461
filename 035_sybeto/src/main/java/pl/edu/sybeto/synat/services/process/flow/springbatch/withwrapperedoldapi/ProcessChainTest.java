/*
 * Runs a flow defined from an XML classpath resource through the process manager and checks that
 * the run writes exactly 20 lines to the file named by the Spring bean "filePath". setUp deletes
 * any leftover output file, removes every flow definition the manager lists, defines the flow
 * again and stores its id in flowId. runProcessTest runs that flow and counts the file's lines,
 * and tearDown deletes the file. testFile and flowId are set only in setUp, so the test depends on
 * it running first.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch.withwrapperedoldapi;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.springframework.test.context.ContextConfiguration;
import org.testng.AssertJUnit;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.test.ProcessRunner;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionImpl;
import pl.edu.sybeto.synat.services.process.flow.springbatch.ProcessManagerTestBase;

/**
 * Test for sequence of processes. Both test classes: {@link ProcessChainWithoutFlowRegisterTest},
 * {@link ProcessChainTest} share the same source code and differe only in Spring configuration file used.
 */
@ContextConfiguration( locations = { "classpath:pl/edu/sybeto/synat/services/process/springbatch/withwrapperedoldapi/process-with-flow-register-context.xml" })
@Test (groups = {"component_test"})
public class ProcessChainTest extends ProcessManagerTestBase {

    private String flowId;


    private static File testFile;

    @BeforeMethod
    public void setUp() throws Exception {
        super.setupResources();
        String testFilePath = applicationContext.getBean("filePath", String.class);
        AssertJUnit.assertNotNull(testFilePath);
        testFile = new File(testFilePath);

        // Removing an earlier output file means the line count below reflects only this run.
        if (testFile.exists()) {
            testFile.delete();
        }

        // Clearing every listed definition leaves only the flow defined next in the manager.
        for (String flowDefinition : processManager.listFlowDefinitions()) {
            processManager.removeFlowDefinition(flowDefinition);
        }
        flowId = processManager.defineFlow(new FlowDefinitionImpl(getClass().getClassLoader().getResourceAsStream(
                "pl/edu/sybeto/synat/services/process/springbatch/withwrapperedoldapi/flow/integer-to-string-process.xml")));
    }


    @Test
    public void runProcessTest() throws Exception {
        Map<String, String> jobParameters = new HashMap<String, String>();
        // Current millis followed by a random UUID gives each run a parameter value no earlier run
        // used, even when runs share a millisecond.
        jobParameters.put("id",System.currentTimeMillis() + UUID.randomUUID().toString());
        ProcessRunner.runProcess(flowId, processManager, jobParameters);
        List<String> lines = IOUtils.readLines(new FileInputStream(testFile));

        // 20 is the line count expected from the integer-to-string flow, all of it from this run.
        AssertJUnit.assertEquals(20, lines.size());

    }

    @AfterMethod
    public void tearDown() {
        testFile.delete();
    }

}
