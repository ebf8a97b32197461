/*
 * Runs as a single batch step. It reads the map of statistic type to import id that
 * StatisticsWriter stored in the job execution context, and asks the statistics service to delete
 * obsolete imports for each pair.
 */
package pl.edu.sybeto.synat.content.coansys.statistics;

import java.util.HashMap;
import java.util.Map;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;

/**
 * Tasklet which remove obsolete imports.
 * 
 *
 */
@Component("deleteObsoleteImports")
public class DeleteObsoleteImportsTasklet implements Tasklet {

	@Autowired
	private PublicationsStatsService statsService;
	
	/* (non-Javadoc)
	 * @see org.springframework.batch.core.step.tasklet.Tasklet#execute(org.springframework.batch.core.StepContribution, org.springframework.batch.core.scope.context.ChunkContext)
	 */
	@Override
	public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
		// If no writer recorded an import id, the key is absent, getOrDefault yields an empty map,
		// and the loop does nothing. The cast is unchecked; StatisticsWriter stores a
		// ConcurrentHashMap keyed by StatisticType.
		Map<StatisticType, Integer> imports = (Map<StatisticType, Integer>)
				chunkContext.getStepContext().getJobExecutionContext().getOrDefault(StatisticsConstants.CURRENT_IMPORT_ID_MAP_KEY, new HashMap<>());
		
		for (Map.Entry<StatisticType, Integer> importEntry : imports.entrySet()) {
			statsService.deleteObsoleteImports(importEntry.getKey(), importEntry.getValue());
		}
		
		// FINISHED makes Spring Batch run this tasklet once rather than call it again.
		return RepeatStatus.FINISHED;
	}

}
