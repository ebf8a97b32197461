package eu.quavaza.common.functools;

/**
 * A function from values of one type to another.
 */
public interface MapFunction<F, T> {

	/**
	 * FuncTools.mapList and mapSet call this once per element, in iteration order.
	 */
	T apply(F value);
}
