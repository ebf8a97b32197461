/*
 * Holds the parameter-name prefixes shared by both converters. Set-valued conditions get a numeric
 * index appended to their prefix.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

public abstract class ConditionsConverter<S, D> implements Converter<S, D> {

	public static final String TIMESTAMP_FROM = "timestampFrom";

	public static final String TIMESTAMP_TO = "timestampTo";

	public static final String TAG = "tag";

	public static final String NEGATIVE_TAG = "negativeTag";

	public static final String PART = "part";

	public static final String NEGATIVE_PART = "negativePart";
}
