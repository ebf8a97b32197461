/*
 * Runs a dummy Spring Batch flow whose skipOn parameter names four items and expects the process
 * to end FAILED. It then pages through the element logs of that process.
 */
package pl.edu.sybeto.synat.services.process.manager.springbatch;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.Serializable;
import java.util.Collections;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementLog;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinition;

@Test
public class SpringBatchProcessManagerElementLogsTest {

    public void failedProcessShowsItsErrorsInTheLogsPage() throws Exception {
        ClasspathFlowDefinition flow = new ClasspathFlowDefinition();
        flow.setRoot("pl/edu/sybeto/synat/services/process/flow/repeat/");
        flow.setProcessingConfigurationFile("sb-dummy-process.xml");
        SpringBatchProcessManager manager = new SpringBatchProcessManager();
        String processId = manager.start(flow, Collections.<String, Serializable> singletonMap("skipOn", "item2,item3,item4,item5"));
        // Up to 200 polls of 50 ms, about 10 s; the loop stops as soon as the status is ended, and
        // the assertion below catches a timeout.
        for (int i = 0; i < 200 && !manager.getProcessStats(processId).getStatus().isEnded(); i++) {
            Thread.sleep(50);
        }
        assertEquals(manager.getProcessStats(processId).getStatus(), StatusType.FAILED);

        // Asks for the first page: offset 0, at most 10 entries.
        CountableResult<ProcessElementLog> logs = manager.findElementLogsInProcess(processId, 0, 10);
        assertTrue(logs.getTotalCount() > 0);
        ProcessElementLog log = logs.getItems().get(0);
        assertEquals(log.getProcessId(), processId);
        assertEquals(log.getSeverity(), LogSeverity.ERROR);
        // The category text is expected to appear inside the stored stack trace.
        assertTrue(log.getStacktrace().contains(log.getCategory()));
        // A page that starts at the total count lies just past the last log, so it must be empty.
        assertEquals(manager.findElementLogsInProcess(processId, logs.getTotalCount(), 10).getItems().size(), 0);
    }
}
