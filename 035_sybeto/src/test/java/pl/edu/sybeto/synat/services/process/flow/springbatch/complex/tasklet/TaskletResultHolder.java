package pl.edu.sybeto.synat.services.process.flow.springbatch.complex.tasklet;

import java.util.List;

/**
 * What the tasklets of the complex test job report, in order.
 */
public final class TaskletResultHolder {

    /**
     * Null until the first report; ReportingTasklet creates it under the class lock.
     */
    public static volatile List<String> sentRaportLines;

    private TaskletResultHolder() {
    }
}
