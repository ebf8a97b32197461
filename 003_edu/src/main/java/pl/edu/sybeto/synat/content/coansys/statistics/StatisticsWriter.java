/*
 * Writes each chunk of parsed statistics to the statistics service and records the import id it
 * returns. Spring calls beforeStep first, which gives access to the step and job contexts. write
 * flattens the chunk and reads the statistic type and collection date that the partitioner and the
 * reader put in the step context. It keeps one import id per type in a shared map in the job
 * context, which DeleteObsoleteImportsTasklet reads later.
 */
package pl.edu.sybeto.synat.content.coansys.statistics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.listener.StepExecutionListenerSupport;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;

/**
 * 
 * Writer of statistics into the statistics service.
 * 
 *
 */
@Component("statisticsWriter")
@Scope(value = "step", proxyMode = ScopedProxyMode.INTERFACES)
public class StatisticsWriter extends StepExecutionListenerSupport
		implements
			ItemWriter<List<PublicationStatistic>> {

	@Autowired
	private PublicationsStatsService statsService;

	/**
	 * Captured in beforeStep; both context getters dereference it, so this bean must be registered
	 * as a step listener before write runs.
	 */
	private StepExecution stepExecution;
	
	/**
	 * Taken from the job parameter topn, or 20 if that parameter is absent, and passed unchanged
	 * to addStatistics.
	 */
	@Value("#{jobParameters['topn']?:20}")
	private int topn;
	
	/* (non-Javadoc)
	 * @see org.springframework.batch.core.listener.StepExecutionListenerSupport#beforeStep(org.springframework.batch.core.StepExecution)
	 */
	@Override
	public void beforeStep(final StepExecution stepExecution) {
		this.stepExecution = stepExecution;
	}

	/* (non-Javadoc)
	 * @see org.springframework.batch.item.ItemWriter#write(java.util.List)
	 */
	@Override
	public void write(List<? extends List<PublicationStatistic>> items)
			throws Exception {
		
		// The processor yields one list per row and a chunk is a list of those lists; merging them
		// lets one addStatistics call cover the whole chunk. For example, 3 rows of 2 entries give
		// 6 statistics.
		List<PublicationStatistic> statistics = new ArrayList<>();
		
		StatisticType statisticType = (StatisticType)getStepExecutionContext().get(StatisticsConstants.CURRENT_TYPE_ID_KEY);
		// Set once by HBaseReader.open, so every chunk of a partition gets the same date. If it
		// were absent, unboxing in new Date would throw NullPointerException.
		Long collectionDate = (Long)getStepExecutionContext().get(StatisticsConstants.COLLECTION_DATE_KEY);
		
		for (List<PublicationStatistic> statItems : items) {
			for (PublicationStatistic statistic : statItems) {
				statistics.add(statistic);
			}
		}
		
		Integer importId = statsService.addStatistics(statisticType, new Date(collectionDate), statistics, topn);
		// A null id means the service reported no import, so nothing is recorded.
		if (importId != null) {
			// The job context is shared by all partition steps. Locking on it makes the
			// check-and-create happen once, so two partitions writing at the same time cannot each
			// install their own map and lose the other's entries.
			synchronized (getJobExecutionContext()) {
				if (!getJobExecutionContext().containsKey(StatisticsConstants.CURRENT_IMPORT_ID_MAP_KEY)) {
					getJobExecutionContext().put(StatisticsConstants.CURRENT_IMPORT_ID_MAP_KEY, new ConcurrentHashMap<>());
				}
			}
			addImportId(statisticType, importId);
		}
	}

	private void addImportId(StatisticType statisticType, Integer importId) {
		@SuppressWarnings("unchecked")
		Map<StatisticType, Integer> importIds = (Map<StatisticType, Integer>)getJobExecutionContext().get(StatisticsConstants.CURRENT_IMPORT_ID_MAP_KEY);
		// putIfAbsent keeps the id from the first chunk written for a type, and ids returned for
		// later chunks of that type are not recorded. The ConcurrentHashMap makes this
		// check-and-put atomic.
		importIds.putIfAbsent(statisticType, importId);
	}
	
	public ExecutionContext getJobExecutionContext() {
		return stepExecution.getJobExecution().getExecutionContext();
	}

	public ExecutionContext getStepExecutionContext() {
		return stepExecution.getExecutionContext();
	}

}
