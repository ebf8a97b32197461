/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A date of a type (published, issued, ...): year, month and day (0 where unknown) and its text. */
public class YDate implements java.io.Serializable {

	private static final Pattern YMD = Pattern.compile("^\\s*(\\d{1,4})(?:[-./](\\d{1,2})(?:[-./](\\d{1,2}))?)?");
	private static final Pattern OWN = Pattern.compile("^([^:]*):(\\d+)-(\\d+)-(\\d+)$");

	private String type;
	private int year;
	private int month;
	private int day;
	private String text;

	public YDate() {
	}

	public YDate(String type, int year, int month, int day, String text) {
		this.type = type;
		this.year = year;
		this.month = month;
		this.day = day;
		this.text = text;
	}

	/** Reads year, month and day from a text such as 2001-05-17, 2001-05 or 2001, or a date back from its toString(). */
	public YDate(String text) {
		Matcher own = text == null ? null : OWN.matcher(text);
		if (own != null && own.matches()) {
			type = "null".equals(own.group(1)) ? null : own.group(1);
			year = Integer.parseInt(own.group(2));
			month = Integer.parseInt(own.group(3));
			day = Integer.parseInt(own.group(4));
			return;
		}
		this.text = text;
		if (text != null) {
			Matcher m = YMD.matcher(text);
			if (m.find()) {
				year = Integer.parseInt(m.group(1));
				month = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
				day = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
			}
		}
	}

	public String getType() {
		return type;
	}

	public YDate setType(String type) {
		this.type = type;
		return this;
	}

	public int getYear() {
		return year;
	}

	public YDate setYear(int year) {
		this.year = year;
		return this;
	}

	/** The year of a text of one to four digits; any other text leaves it unknown (0). */
	public YDate setYear(String year) {
		this.year = year != null && year.trim().matches("\\d{1,4}") ? Integer.parseInt(year.trim()) : 0;
		return this;
	}

	public int getMonth() {
		return month;
	}

	public YDate setMonth(int month) {
		this.month = month;
		return this;
	}

	public int getDay() {
		return day;
	}

	public String getText() {
		return text;
	}

	public YDate setText(String text) {
		this.text = text;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof YDate)) {
			return false;
		}
		YDate d = (YDate) o;
		return year == d.year && month == d.month && day == d.day && YRichText.eq(type, d.type) && YRichText.eq(text, d.text);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { type, year, month, day, text });
	}

	@Override
	public String toString() {
		return type + ":" + year + "-" + month + "-" + day;
	}
}
