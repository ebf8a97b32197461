/*
 * Read-only ImportStatus view over a ProcessStats object: each getter forwards straight to the
 * wrapped stats, so values are read at call time rather than copied. ImportRunnerImpl.getStatus
 * builds it either from live process-manager stats or from SimpleProcessStats rebuilt from a
 * stored import summary.
 */
package pl.edu.sybeto.synat.importer.core.runner.impl;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.importer.core.runner.ImportStatus;

public class ImportStatusImpl implements ImportStatus {

	private final ProcessStats stats;

    public ImportStatusImpl(ProcessStats stats) {
		this.stats = stats;
	}

	@Override
    public String getProcessId() {
        return stats.getProcessId();
    }

    @Override
    public Long getStartTime() {
        return stats.getStartTime();
    }

    @Override
    public Long getEndTime() {
        // For a status rebuilt from a summary that has no end timestamp yet, this yields 0.
        return stats.getEndTime();
    }

    @Override
    public StatusType getStatus() {
        return stats.getStatus();
    }

    @Override
    public Integer getPercentageProgress() {
        return stats.getPercentageProgress();
    }

    @Override
    public Integer getProcessedElements() {
        return stats.getProcessedElements();
    }

    @Override
    public Integer getExpectedNumOfElements() {
        return stats.getExpectedNumOfElements();
    }

    @Override
    public boolean isExpectedNumOfElementsKnown() {
        return stats.isExpectedNumOfElementsKnown();
    }

    @Override
    public Integer getErrorsCount() {
        return stats.getErrorsCount();
    }
 
}
