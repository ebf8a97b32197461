/*
 * Runs a flow read from the classpath on a ProcessManagerWithoutFlowRegister that is built
 * directly, with no Spring context, and polls its stats until the process ends. One test checks a
 * full run over three items, the parameters kept in the stats and the items reaching the static
 * InMemoryWriter list. The other resumes an already finished process and checks that it stays
 * finished with no exceptions.
 */
package pl.edu.sybeto.synat.services.process.manager.springbatch;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinition;
import pl.edu.sybeto.synat.services.process.flow.simple.InMemoryWriter;

@Test
public class ProcessManagerWithoutFlowRegisterTest {

    /**
     * Polls up to 200 times with 50 ms pauses, about 10 s, and returns the first stats whose
     * status is ended; otherwise it fails the test.
     */
    private ProcessStats runToEnd(ProcessManagerWithoutFlowRegister manager, String processId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ProcessStats stats = manager.getProcessStats(processId);
            if (stats.getStatus().isEnded()) {
                return stats;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("process did not end");
    }

    public void runsFlowOverItemsToTheEnd() throws Exception {
        ClasspathFlowDefinition flow = new ClasspathFlowDefinition();
        flow.setRoot("pl/edu/sybeto/synat/services/process/manager/springbatch/");
        flow.setProcessingConfigurationFile("items-to-memory-flow.xml");
        ProcessManagerWithoutFlowRegister manager = new ProcessManagerWithoutFlowRegister();
        // allResults is static and shared, so it is cleared first; otherwise items from earlier
        // runs would break the list equality below.
        InMemoryWriter.allResults.clear();

        // The three items passed here are expected back as the processed count and, in order, in
        // the writer list.
        String processId = manager.start(flow, Collections.<String, Serializable> singletonMap("run", "first"), Arrays.asList("a", "b", "c"));

        ProcessStats stats = runToEnd(manager, processId);
        assertEquals(stats.getStatus(), StatusType.FINISHED);
        assertEquals(stats.getProcessedElements().intValue(), 3);
        assertEquals(stats.getParameters().get("run"), "first");
        assertEquals(InMemoryWriter.allResults, Arrays.<Object> asList("a", "b", "c"));
        assertNotNull(manager.getSimplifiedErrorAwareProcessStats(processId).getEndTime());
    }

    public void resumingFinishedProcessLeavesItFinished() throws Exception {
        ClasspathFlowDefinition flow = new ClasspathFlowDefinition();
        flow.setRoot("pl/edu/sybeto/synat/services/process/manager/springbatch/");
        flow.setProcessingConfigurationFile("items-to-memory-flow.xml");
        ProcessManagerWithoutFlowRegister manager = new ProcessManagerWithoutFlowRegister();
        String processId = manager.start(flow, Collections.<String, Serializable> singletonMap("run", "done"), Arrays.asList("a"));
        runToEnd(manager, processId);

        // Calls resumeInterrupted on a process that has already ended; the stats are then polled
        // again.
        manager.resumeInterrupted(processId);

        ProcessStats stats = runToEnd(manager, processId);
        assertEquals(stats.getStatus(), StatusType.FINISHED);
        assertEquals(stats.getExceptions().length, 0);
    }
}
