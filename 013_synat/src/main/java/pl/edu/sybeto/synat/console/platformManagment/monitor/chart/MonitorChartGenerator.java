package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultTable;

/**
 * Chart data of monitors; the default configuration fills what a given one leaves unset.
 */
public interface MonitorChartGenerator {

	ChartConfig getDefaultChartConfig();

	/**
	 * monitorIds are the ids MonitorsManager returned when the monitors were registered.
	 */
	ResultTable generate(ChartConfig chartConfig, String[] monitorIds);
}
