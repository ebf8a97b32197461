/*
 * Parses one HBase row into publication statistics. The first column holds a protobuf message
 * whose shape depends on the partition's statistic type. DOWNLOAD rows hold one Statistics
 * message, which gives one statistic. Every other type holds SelectedStatistics, which gives one
 * statistic per contained entry, all sharing a single period. In both paths the id comes from a
 * partition key listed in ELEMENT_ID_KEY, and the count comes from the COUNT statistic.
 */
package pl.edu.sybeto.synat.content.coansys.statistics;

import com.google.protobuf.InvalidProtocolBufferException;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.coansys.models.StatisticsProtos;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;

/**
 * 
 * Builder of Publication Statistics from read HBase data. Data parser.
 * 
 *
 */
@Component("statisticsRowProcessor")
@Scope(value = "step", proxyMode = ScopedProxyMode.INTERFACES)
public class StatisticsRowProcessor implements ItemProcessor<Row, List<PublicationStatistic>> {

    @Resource(name = "statisticsTables")
	private Map<StatisticType, String> statisticsTables;
    
    /**
     * The current partition's step execution context, which holds the StatisticType that
     * TableNamePartitioner put there.
     */
    @Value("#{stepExecutionContext}")
    private Map<String,Object> stepContext;
    
	/* (non-Javadoc)
	 * @see org.springframework.batch.item.ItemProcessor#process(java.lang.Object)
	 */
	@Override
	public List<PublicationStatistic> process(Row item) throws Exception {
		// Only the first column is read; a row without columns makes get(0) throw
		// IndexOutOfBoundsException.
		byte[] columnValue = item.getColumns().get(0).getValue();
		
		// A missing type would make the switch throw NullPointerException, so the partitioner must
		// always set this key.
		StatisticType statisticType = (StatisticType)stepContext.get(StatisticsConstants.CURRENT_TYPE_ID_KEY);
		
		switch (statisticType) {
			case DOWNLOAD:
				PublicationStatistic statistics = buildFromStatistics(columnValue);
				// Wrapped into a fixed-size one-element list, because the writer expects a list
				// for every row.
				return Arrays.asList(statistics);
			
			default:
				return buildFromSelectedStatistics(columnValue);
		}
	}
	
	
	private List<PublicationStatistic> buildFromSelectedStatistics(byte[] columnValue) throws 
			InvalidProtocolBufferException, ParseException {
		StatisticsProtos.SelectedStatistics.Builder builder = StatisticsProtos.SelectedStatistics.newBuilder().mergeFrom(columnValue);
		
		List<PublicationStatistic> resultList = new ArrayList<>();
		StatisticsProtos.SelectedStatistics statistics = builder.build();
		
		// The period label comes from the first fixed partition. A message with no fixed
		// partitions makes the protobuf indexed getter throw IndexOutOfBoundsException.
		String statisticPeriod = statistics.getFixedPartitions(0).getValue();
		
		for (StatisticsProtos.Statistics stat : statistics.getStatsList()) {
			PublicationStatistic result = new PublicationStatistic();
			
			// The same label is parsed again for each entry, so all results of one row share a
			// period.
			result.setPeriod(StatisticPeriod.fromLabel(statisticPeriod));
			
			for (StatisticsProtos.KeyValue keyValue : stat.getPartitionsList()) {
				// If several partition keys match (elementId, bookId, journalId), each match
				// overwrites the id, so the last match in list order wins.
				if (StatisticsConstants.ELEMENT_ID_KEY.contains(keyValue.getKey())) {
					result.setId(keyValue.getValue());
				}
			}
			
			for (StatisticsProtos.KeyValue keyValue : stat.getStatisticsList()) {
				if (StatisticsConstants.COUNT_KEY.equals(keyValue.getKey())) {
					// NumberFormat.getInstance() follows the default locale and parses a leading
					// number while ignoring any trailing text. With an English locale "1,234"
					// becomes 1234, and "12.7" becomes 12 after intValue truncates.
					result.setCount(NumberFormat.getInstance().parse(keyValue.getValue()).intValue());
				}
			}
			
			resultList.add(result);
		}
		
		return resultList;
	}
	
	private PublicationStatistic buildFromStatistics(byte[] columnValue) throws 
			InvalidProtocolBufferException, ParseException {
		StatisticsProtos.Statistics.Builder builder = StatisticsProtos.Statistics.newBuilder().mergeFrom(columnValue);
		
		StatisticsProtos.Statistics statistics = builder.build();
		
		PublicationStatistic result = new PublicationStatistic();
		
		// Unlike the selected path, this path reads the period from the timestamp partition key,
		// so a message without that key leaves the period unset.
		for (StatisticsProtos.KeyValue keyValue : statistics.getPartitionsList()) {
			if (StatisticsConstants.ELEMENT_ID_KEY.contains(keyValue.getKey())) {
				result.setId(keyValue.getValue());
			} else if (StatisticsConstants.PERIOD_KEY.equals(keyValue.getKey())) {
				String statisticPeriod = keyValue.getValue();
				result.setPeriod(StatisticPeriod.fromLabel(statisticPeriod));
			}
		}
		
		for (StatisticsProtos.KeyValue keyValue : statistics.getStatisticsList()) {
			if (StatisticsConstants.COUNT_KEY.equals(keyValue.getKey())) {
				result.setCount(NumberFormat.getInstance().parse(keyValue.getValue()).intValue());
			}
		}
		
		return result;
	}

}
