package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.google.common.base.Preconditions;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Statement Executor with basic deadlock recovery. Operations failing due to concurrent updates are retried when no explicit record version was requested.
 * 
 */
public class DeadlockRecoveryStatementExecutorDecorator implements StatementExecutor {

    protected final StatementExecutor base;
    
    /**
     * With the defaults: up to 4 retries 50 ms apart, so at most 5 attempts and about 200 ms of
     * sleeping.
     */
    private int concurrentUpdateRetryCount = 4;

    private long concurrentUpdateRetryTime = 50;

    public DeadlockRecoveryStatementExecutorDecorator(StatementExecutor base) {
        this.base = base;
    }
    
    @Override
    public void executeOperations(MergedOperations mergedOperations) {
        Preconditions.checkNotNull(mergedOperations);
        int retries = 0;
        boolean interrupted = false;
        boolean completed = false;
        completed = tryToExecuteOerations(mergedOperations);
        // Retries happen only without an explicit version. A versioned request fails on its first
        // conflict.
        while (!completed && isRecoveryPossible(mergedOperations) && retries < concurrentUpdateRetryCount && !interrupted) {
            try {
                Thread.sleep(concurrentUpdateRetryTime);
                retries++;
            } catch (InterruptedException e) {
                // An interrupt ends the loop after the attempt that follows it, and that sleep
                // does not count as a retry.
                interrupted = true;
            }
            completed = tryToExecuteOerations(mergedOperations);
        }
        if (!completed) {
            // we cannot just ignore operation, so we should rather throw exception to indicate failure.
            throw new GeneralServiceException("Couln't safely perform operation on {} due of concurrent updates.",
                    mergedOperations.getCurrentRecordId().getUid());
        }

    }

    /**
     * True if no explicit record version was requested. If nobody else maintains the record at the same time, recovery should succeed.
     */
    protected boolean isRecoveryPossible(MergedOperations operations) {
        return operations.getCurrentRecordId().getVersion() == null;
    }

    /**
     * Only InternalOptimisticLockException counts as a lost race. Every other exception, including
     * the API OptimisticLockException, propagates at once.
     */
    protected boolean tryToExecuteOerations(MergedOperations mergedOperations) {
        try {
            base.executeOperations(mergedOperations);
            return true;
        } catch (InternalOptimisticLockException e) {
            return false;
        }
    }

    public void setConcurrentUpdateRetryCount(int concurrentUpdateRetryCount) {
        this.concurrentUpdateRetryCount = concurrentUpdateRetryCount;
    }

    public void setConcurrentUpdateRetryTime(long concurrentUpdateRetryTime) {
        this.concurrentUpdateRetryTime = concurrentUpdateRetryTime;
    }

}
