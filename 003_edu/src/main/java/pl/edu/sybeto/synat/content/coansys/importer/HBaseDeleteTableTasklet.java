package pl.edu.sybeto.synat.content.coansys.importer;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.repeat.RepeatStatus;

import pl.edu.sybeto.coansys.transformers.HBaseClient;

/**
 * Delete HBase table if configured, otherwise, do nothing. To be used as step precondition.
 */
public class HBaseDeleteTableTasklet implements Tasklet {

    /** Key to store if step has been already executed in execution context. */
    private static final String EXECUTED_KEY = "step_executed";
    /** If true, table would be deleted. */
    private boolean deleteTable = false;
    /** Name of table that would be deleted. */
    private String tableName;
    /** Client used to perform delete */
    private HBaseClient client;

    @Override
    public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
        ExecutionContext executionContext = chunkContext.getStepContext().getStepExecution().getExecutionContext();
        // Without deleteTable the step does nothing; with deleteTable true it always runs.
        if (!deleteTable) {
            return RepeatStatus.FINISHED;
        } else {
            // A table that does not exist is not an error.
            if (client.isTableExists(tableName)) {
                client.deleteTable(tableName);
            }
            // The marker is recorded even when nothing was deleted, so a restart treats the step
            // as done.
            chunkContext.getStepContext().getStepExecution().getExecutionContext().putInt(EXECUTED_KEY, 1);
            return RepeatStatus.FINISHED;
        }
    }

    public void setDeleteTable(boolean deleteTable) {
        this.deleteTable = deleteTable;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
    public void setClient(HBaseClient client) {
        this.client = client;
    }
}
