/*
 * Supplies default chart settings and hands table building to a MonitorResultTableGeneratorImpl,
 * which it creates from the monitors manager with itself passed in.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultTable;

/**
 * Chart data of the last ten minutes in 20 points, ending now, unless the configuration says
 * otherwise.
 */
public class MonitorChartGeneratorImpl implements MonitorChartGenerator {

	private final MonitorResultTableGenerator tableGenerator;

	public MonitorChartGeneratorImpl(MonitorsManager monitorsManager) {
		this.tableGenerator = new MonitorResultTableGeneratorImpl(monitorsManager, this);
	}

	@Override
	public ChartConfig getDefaultChartConfig() {
		SimpleChartConfig config = new SimpleChartConfig();
		config.setNoOfElements(20);
		// A new default config is built on every call, so the default end is the moment of the
		// call rather than the moment this object was created.
		config.setEndPeriod(System.currentTimeMillis());
		// With 20 elements, 600 seconds gives one point every 30 seconds.
		config.setPeriodLength(600L);
		config.setDatePattern("HH:mm:ss");
		config.setHeight(400);
		config.setWidth(800);
		return config;
	}

	@Override
	public ResultTable generate(ChartConfig chartConfig, String[] monitorIds) {
		return tableGenerator.prepareDataInTable(chartConfig, monitorIds);
	}
}
