package pl.edu.sybeto.synat.services.process.node.wrapper.springbatch;

/**
 * Constants specifying property keys used to provide logging context information.
 *
 */
public interface MDCBatchPropertyKeys {

   /**
    * The property key under which the current job name is stored
    */
   String JOB_NAME = "pm.jobName";

   /**
    * The property key under which the current job execution id is stored
    */
   String JOB_EXECUTION_ID = "pm.jobExecutionId";
}
