package pl.edu.sybeto.synat.portal.web.utils.settings;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The settings of the current user (locale, theme, time zone), kept for the services that format
 * data for that user; filled on each request by UserSettingsPublisherInterceptor.
 */
public class UserSettingsHolder implements Serializable {

	private static final long serialVersionUID = -2997226802917592513L;

	/**
	 * The JVM default locale until the user's is set.
	 */
	private Locale locale = Locale.getDefault();

	private String theme;

	private String timezone;

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTheme() {
		return theme;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * @return medium date and short time format of the user's locale, in the user's time zone when
	 *         one is set
	 */
	public DateFormat getDateTimeFormat() {
		// A new format on each call, as DateFormat is not thread-safe and callers may change it.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
		if (timezone != null) {
			// An unknown zone id gives GMT, not an error.
			format.setTimeZone(TimeZone.getTimeZone(timezone));
		}
		return format;
	}
}
