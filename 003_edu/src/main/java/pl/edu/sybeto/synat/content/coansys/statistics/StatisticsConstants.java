package pl.edu.sybeto.synat.content.coansys.statistics;

import com.google.common.collect.Sets;

import java.util.Set;

/**
 * 
 * Context keys constants.
 * 
 *
 */
public interface StatisticsConstants {
		
	/**
	 * Key to statistics type within context.
	 */
	public final static String CURRENT_TYPE_ID_KEY = "currentTypeKey";
	
	/**
	 * Key to statistics tables names within context.
	 */
	public final static String CURRENT_TABLE_ID_KEY = "currentTableNameKey";

	
	/**
	 * Key to imports IDs within context.
	 */
	public final static String CURRENT_IMPORT_ID_MAP_KEY = "currentImportIdMapKey";

	
	/**
	 * Keys to element IDs.
	 */
	public final static Set<String> ELEMENT_ID_KEY = Sets.newHashSet("elementId", 
			"bookId", "journalId");
	
	
	/**
	 * Key to timestamp data.
	 */
	public final static String PERIOD_KEY = "timestamp";
	
	
	/**
	 * Key to statistical data count.
	 */
	public final static String COUNT_KEY = "COUNT";

	
	/**
	 * Key to collection date.
	 */
	public final static String COLLECTION_DATE_KEY = "COLLECTION_DATE";
}
