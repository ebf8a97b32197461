/*
 * Chart configuration that answers each setting from the given config and falls back to the
 * default config whenever that value is null, or for every setting when the config itself is null.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

/**
 * A chart configuration whose unset values are taken from a default one.
 */
public class ChartConfigWithDefault implements ChartConfig {

	/**
	 * Must not be null, because every getter calls it to compute the fallback, even when the given
	 * config has a value.
	 */
	private final ChartConfig defaultConfig;

	private final ChartConfig config;

	public ChartConfigWithDefault(ChartConfig defaultConfig, ChartConfig config) {
		this.defaultConfig = defaultConfig;
		this.config = config;
	}

	/**
	 * Returns value unless it is null: a config height of null with default 400 gives 400, while a
	 * config height of 0 stays 0.
	 */
	private static <T> T pick(T value, T defaultValue) {
		return value != null ? value : defaultValue;
	}

	@Override
	public Integer getNoOfElements() {
		return pick(config == null ? null : config.getNoOfElements(), defaultConfig.getNoOfElements());
	}

	@Override
	public Long getEndPeriod() {
		return pick(config == null ? null : config.getEndPeriod(), defaultConfig.getEndPeriod());
	}

	@Override
	public String getDatePattern() {
		return pick(config == null ? null : config.getDatePattern(), defaultConfig.getDatePattern());
	}

	@Override
	public Long getPeriodLength() {
		return pick(config == null ? null : config.getPeriodLength(), defaultConfig.getPeriodLength());
	}

	@Override
	public Integer getHeight() {
		return pick(config == null ? null : config.getHeight(), defaultConfig.getHeight());
	}

	@Override
	public Integer getWidth() {
		return pick(config == null ? null : config.getWidth(), defaultConfig.getWidth());
	}
}
