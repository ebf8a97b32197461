/*
 * Splits the statistics job into one partition per configured table. For each statistic type and
 * table name in the statisticsTables map it builds an execution context holding both values, which
 * the reader, processor and writer of that partition read back.
 */
package pl.edu.sybeto.synat.content.coansys.statistics;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.batch.core.partition.support.Partitioner;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;

/**
 * 
 * Partitioner dividing work to tables.
 * 
 *
 */
@Component("tableNamePartitioner")
@Scope(proxyMode = ScopedProxyMode.INTERFACES, value = "step")
public class TableNamePartitioner implements Partitioner {

    @Resource(name = "statisticsTables")
	private Map<StatisticType, String> statisticsTables;
	
	/* (non-Javadoc)
	 * @see org.springframework.batch.core.partition.support.Partitioner#partition(int)
	 */
	@Override
	public Map<String, ExecutionContext> partition(int gridSize) {
		// gridSize is not used; the number of partitions equals the number of map entries.
		Map<String, ExecutionContext> executionContexts = new HashMap<>();
		
		for (Map.Entry<StatisticType, String> tableEntry : statisticsTables.entrySet()) {
			ExecutionContext context = new ExecutionContext();
			context.put(StatisticsConstants.CURRENT_TYPE_ID_KEY, tableEntry.getKey());
			context.putString(StatisticsConstants.CURRENT_TABLE_ID_KEY, tableEntry.getValue());
			// Partitions are keyed by table name, so if two types map to the same table, the later
			// entry replaces the earlier and only one type is processed for that table.
			executionContexts.put(tableEntry.getValue(), context);
		}
		
		return executionContexts;
	}

}
