package eu.quavaza.common.functools;

/**
 * A condition on values.
 */
public interface Filter<T> {

	/**
	 * True keeps the value. FuncTools.filterSet calls this once per element.
	 */
	boolean check(T value);
}
