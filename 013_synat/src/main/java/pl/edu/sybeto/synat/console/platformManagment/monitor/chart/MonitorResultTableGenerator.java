package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultTable;

/**
 * Puts the results of monitors in one table: a row for each point of the configured period.
 */
public interface MonitorResultTableGenerator {

	/**
	 * monitorIds are ids that MonitorsManager gave at registration.
	 */
	ResultTable prepareDataInTable(ChartConfig chartConfig, String[] monitorIds);
}
