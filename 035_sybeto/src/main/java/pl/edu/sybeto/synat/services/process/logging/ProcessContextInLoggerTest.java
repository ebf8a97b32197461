/*
 * Runs the "dummyProcess" flow from the repeat classpath folder through the process manager while
 * LogCaptor collects logging events. It then checks that events from LoggingItemProcessor and from
 * the "process" logger carry MDC values matching this run's flow id, flow name and process id. For
 * the "process" logger it also checks the order of the summary lines: start, final status,
 * duration, processed count, throughput and error summary. setUp defines a new flow and attaches
 * the captor before each test, and tearDown detaches it. Two tests pass a skipOn parameter naming
 * items, and their expected counts and statuses follow from how many of the five items are named.
 */
package pl.edu.sybeto.synat.services.process.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.test.context.ContextConfiguration;
import org.testng.Assert;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.test.ProcessRunner;
import pl.edu.sybeto.synat.common.test.ProcessRunner.ProcessResult;
import pl.edu.sybeto.synat.services.process.ClasspathFlowDefinitionFactory;
import pl.edu.sybeto.synat.services.process.flow.springbatch.ProcessManagerTestBase;
import pl.edu.sybeto.synat.test.logging.LogCaptor;

@ContextConfiguration(locations = { "classpath:/pl/edu/sybeto/synat/services/process/config/springbatch/process-manager-base.xml" })
@Test(groups = { "component_test" })
public class ProcessContextInLoggerTest extends ProcessManagerTestBase {

    private String flowId;

    // 5 is the number of items the dummy flow processes, matched against one LoggingItemProcessor
    // event per item.
    private final int ITEM_COUNT = 5;

    private final LogCaptor logCaptor = new LogCaptor();

    ListAppender<ILoggingEvent> mockAppender = new ListAppender<ILoggingEvent>();

    @BeforeMethod
    public void setUp() {
        setupResources();
        // Each test defines the flow anew, so flowId is a fresh id for every run.
        flowId = createFlowDefinition("sb-dummy-process.xml", "dummyProcess");
        // The captor is attached after the flow is defined, so events logged while defining it are
        // not captured.
        logCaptor.attach();
    }

    @AfterMethod
    public void tearDown() {
        logCaptor.detach();
    }

    @Test
    public void shouldExposeLoggingContext() throws Exception {
        // An empty map, not null, is passed when the run needs no parameters.
        ProcessResult processResult = ProcessRunner.runProcessAndGetDetails(flowId, processManager,
                new HashMap<String, String>());
        Assert.assertEquals(processResult.getStatusType(), StatusType.FINISHED);

        List<ILoggingEvent> events = logCaptor.getLoggedEvents();

        // check LoggingItemProcessor events
        List<ILoggingEvent> processorEvents = filterLoggingEventsByLoggerName(events,
                LoggingItemProcessor.class.getName());
        // LoggingItemProcessor logs one info event per processed item, so a clean run gives
        // exactly ITEM_COUNT events.
        Assert.assertEquals(processorEvents.size(), ITEM_COUNT);
        for (ILoggingEvent event : processorEvents) {
            checkMdcContextOfEvent(event, processResult.getProcessId(), flowId, "dummyProcess");
        }
    }

    @Test
    public void shouldLogInformationAboutProcessStart() throws Exception {
        ProcessResult processResult = ProcessRunner.runProcessAndGetDetails(flowId, processManager,
                new HashMap<String, String>());
        Assert.assertEquals(processResult.getStatusType(), StatusType.FINISHED);

        List<ILoggingEvent> events = logCaptor.getLoggedEvents();

        // "process" is an exact logger name; events from loggers with longer names are excluded by
        // the equality check in filterLoggingEventsByLoggerName.
        List<ILoggingEvent> processorEvents = filterLoggingEventsByLoggerName(events, "process");
        // At least the start line and a result line are expected; the exact count is asserted in
        // the result tests.
        Assert.assertTrue(processorEvents.size() >= 2);

        for (ILoggingEvent event : processorEvents) {
            checkMdcContextOfEvent(event, processResult.getProcessId(), flowId, "dummyProcess");
        }
        // The start line comes first, e.g. "Process based on definition <flowId> (dummyProcess)
        // started with pid <processId>.".
        Assert.assertEquals(processorEvents.get(0).getFormattedMessage(), "Process based on definition " + flowId
                + " (dummyProcess) started with pid " + processResult.getProcessId() + ".");

    }

    @Test
    public void shouldLogInformationAboutProcessResult() throws Exception {
        ProcessResult processResult = ProcessRunner.runProcessAndGetDetails(flowId, processManager,
                new HashMap<String, String>());
        Assert.assertEquals(processResult.getStatusType(), StatusType.FINISHED);

        List<ILoggingEvent> events = logCaptor.getLoggedEvents();

        List<ILoggingEvent> processorEvents = filterLoggingEventsByLoggerName(events, "process");
        // Six events: the start line at index 0 and five summary lines at indices 1 to 5.
        Assert.assertEquals(processorEvents.size(), 6);
        for (ILoggingEvent event : processorEvents) {
            checkMdcContextOfEvent(event, processResult.getProcessId(), flowId, "dummyProcess");
        }

        Assert.assertEquals(processorEvents.get(1).getFormattedMessage(), "Process finished with status COMPLETED");
        Assert.assertTrue(processorEvents.get(2).getFormattedMessage().startsWith("Duration:"));
        Assert.assertEquals(processorEvents.get(3).getFormattedMessage(), "Processed elements: " + ITEM_COUNT);
        Assert.assertTrue(processorEvents.get(4).getFormattedMessage().startsWith("Average throughput (el/s):"));
        Assert.assertEquals(processorEvents.get(5).getFormattedMessage(), "No errors occurred during processing.");

    }

    @Test
    public void shouldLogInformationAboutFailedProcessResult() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Four of the five items are named, so only one counts as processed and the run is
        // expected to end FAILED with the fatal-error line.
        params.put("skipOn", "item2,item3,item4,item5");
        ProcessResult processResult = ProcessRunner.runProcessAndGetDetails(flowId, processManager, params);
        Assert.assertEquals(processResult.getStatusType(), StatusType.FAILED);

        List<ILoggingEvent> events = logCaptor.getLoggedEvents();

        List<ILoggingEvent> processorEvents = filterLoggingEventsByLoggerName(events, "process");
        Assert.assertEquals(processorEvents.size(), 6);
        for (ILoggingEvent event : processorEvents) {
            checkMdcContextOfEvent(event, processResult.getProcessId(), flowId, "dummyProcess");
        }

        Assert.assertEquals(processorEvents.get(1).getFormattedMessage(), "Process finished with status FAILED");
        Assert.assertTrue(processorEvents.get(2).getFormattedMessage().startsWith("Duration:"));
        Assert.assertEquals(processorEvents.get(3).getFormattedMessage(), "Processed elements: 1");
        Assert.assertTrue(processorEvents.get(4).getFormattedMessage().startsWith("Average throughput (el/s):"));
        Assert.assertEquals(processorEvents.get(5).getFormattedMessage(), "Fatal errors occurred during processing.");

    }

    @Test
    public void shouldLogInformationAboutPartiallyFailedProcessResult() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Two of five items are named: 5 - 2 = 3 processed, the run still ends COMPLETED, and the
        // two failures are reported as non-fatal errors.
        params.put("skipOn", "item2,item3");
        ProcessResult processResult = ProcessRunner.runProcessAndGetDetails(flowId, processManager, params);
        Assert.assertEquals(processResult.getStatusType(), StatusType.FINISHED);

        List<ILoggingEvent> events = logCaptor.getLoggedEvents();

        List<ILoggingEvent> processorEvents = filterLoggingEventsByLoggerName(events, "process");
        Assert.assertEquals(processorEvents.size(), 6);
        for (ILoggingEvent event : processorEvents) {
            checkMdcContextOfEvent(event, processResult.getProcessId(), flowId, "dummyProcess");
        }

        Assert.assertEquals(processorEvents.get(1).getFormattedMessage(), "Process finished with status COMPLETED");
        Assert.assertTrue(processorEvents.get(2).getFormattedMessage().startsWith("Duration:"));
        Assert.assertEquals(processorEvents.get(3).getFormattedMessage(), "Processed elements: 3");
        Assert.assertTrue(processorEvents.get(4).getFormattedMessage().startsWith("Average throughput (el/s):"));
        Assert.assertEquals(processorEvents.get(5).getFormattedMessage(), "2 non-fatal errors occurred during processing.");

    }

    // The process id reported by the runner is compared with the MDC key pm.jobExecutionId, so
    // both must hold the same value.
    protected void checkMdcContextOfEvent(ILoggingEvent event, String processId, String flowDefinitionId, String flowName) {
        Map<String, String> mdc = event.getMDCPropertyMap();

        Assert.assertEquals(mdc.get("pm.flowId"), flowDefinitionId);
        Assert.assertEquals(mdc.get("pm.flowName"), flowName);
        Assert.assertEquals(mdc.get("pm.jobExecutionId"), processId);
    }

    protected void checkIfEventsWereCalledByDifferentThreads(List<ILoggingEvent> processorEvents) {
        Set<String> threadName = new HashSet<String>();
        for (ILoggingEvent event : processorEvents) {
            threadName.add(event.getThreadName());
        }
        Assert.assertTrue(threadName.size() > 1, "The process hasn't been executed by more than one thread");
    }

    // Matches logger names exactly and keeps input order, so positional get(i) checks follow the
    // order of logging.
    protected List<ILoggingEvent> filterLoggingEventsByLoggerName(List<ILoggingEvent> input, String loggerName) {
        List<ILoggingEvent> result = new LinkedList<ILoggingEvent>();
        for (ILoggingEvent item : input) {
            if (item.getLoggerName().equals(loggerName)) {
                result.add(item);
            }
        }
        return result;
    }

    @Test(enabled = false)
    public void shouldClearLoggingContextAfterProcessFinished() throws Exception {
        Assert.fail("Don't know how to test it");
    }

    @Test(enabled = false)
    public void shouldClearLoggingContextAfterProcessFailed() throws Exception {
        Assert.fail("Don't know how to test it");
    }

    // Builds the definition from the repeat folder plus fileName, names the flow flowName, and
    // returns the id the process manager assigns when defining it.
    private String createFlowDefinition(String fileName, String flowName) {
        ClasspathFlowDefinitionFactory definitionFactory = new ClasspathFlowDefinitionFactory();
        definitionFactory.setRoot("pl/edu/sybeto/synat/services/process/flow/repeat/");
        definitionFactory.setProcessingConfigurationFile(fileName);
        definitionFactory.setFlowName(flowName);

        FlowDefinition flowDefinition = definitionFactory.buildDefinition();
        return processManager.defineFlow(flowDefinition);
    }

}
