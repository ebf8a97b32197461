package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

/**
 * What a chart of monitor results shows: how many points, over which period (in seconds) ending
 * when, with which date pattern and size. A null value means "use the default".
 */
public interface ChartConfig {

	Integer getNoOfElements();

	/**
	 * Milliseconds, as the default end is taken from System.currentTimeMillis().
	 */
	Long getEndPeriod();

	String getDatePattern();

	Long getPeriodLength();

	Integer getHeight();

	Integer getWidth();
}
