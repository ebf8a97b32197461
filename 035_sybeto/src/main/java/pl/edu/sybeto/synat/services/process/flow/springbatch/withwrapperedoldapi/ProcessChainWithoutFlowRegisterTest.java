/*
 * Checks that the same process chain as ProcessChainTest writes exactly 20 lines to the file named
 * by the "filePath" bean, but without registering a flow. Here the definition comes from the
 * context's "flowDefinitionFactory" bean and goes straight to ProcessRunner. setUp deletes any
 * leftover output file and fetches the factory, runProcessTest runs the built definition with no
 * parameters and counts lines, and tearDown deletes the file.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch.withwrapperedoldapi;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.test.context.ContextConfiguration;
import org.testng.AssertJUnit;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.test.ProcessRunner;
import pl.edu.sybeto.synat.services.process.FlowDefinitionFactory;
import pl.edu.sybeto.synat.services.process.flow.springbatch.ProcessManagerTestBase;

/**
 * Test for sequence of processes. Both test classes: {@link ProcessChainWithoutFlowRegisterTest},
 * {@link ProcessChainTest} share the same source code and differe only in Spring configuration file used.
 */
@ContextConfiguration( locations = { "classpath:pl/edu/sybeto/synat/services/process/springbatch/withwrapperedoldapi/process-without-flow-register-context.xml" })
@Test (groups = {"component_test"})
public class ProcessChainWithoutFlowRegisterTest extends ProcessManagerTestBase {

    private FlowDefinitionFactory flowDefinitionFactory;

    private static File testFile;

    @BeforeMethod
    public void setUp() {
        super.setupResources();
        String testFilePath = applicationContext.getBean("filePath", String.class);
        AssertJUnit.assertNotNull(testFilePath);
        testFile = new File(testFilePath);

        // Deleting an existing file first keeps lines from a previous run out of the count.
        if (testFile.exists()) {
            testFile.delete();
        }
        flowDefinitionFactory = applicationContext.getBean("flowDefinitionFactory", FlowDefinitionFactory.class);

    }

    @Test
    public void runProcessTest() throws Exception {
        AssertJUnit.assertNotNull(flowDefinitionFactory);

        // A freshly built definition is passed rather than a flow id, and the job parameters are
        // null instead of a map.
        ProcessRunner.runProcess(flowDefinitionFactory.buildDefinition(), processManager, null);
        List<String> lines = IOUtils.readLines(new FileInputStream(testFile));

        // All 20 lines must come from this run, since the file was removed in setUp.
        AssertJUnit.assertEquals(20, lines.size());
    }

    @AfterMethod
    public void tearDown() {
        testFile.delete();
    }

}
