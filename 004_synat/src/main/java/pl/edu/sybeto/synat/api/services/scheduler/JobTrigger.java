package pl.edu.sybeto.synat.api.services.scheduler;

import java.io.Serializable;

/**
 * When a scheduled job runs.
 */
public interface JobTrigger extends Serializable {
}
