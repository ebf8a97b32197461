/*
 * Static helpers that walk a collection once and build a new list or set from it, through a
 * MapFunction or Filter given by the caller. The helpers only read the input collection.
 */
package eu.quavaza.common.functools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Map and filter over collections.
 */
public final class FuncTools {

	private FuncTools() {
	}

	/**
	 * Keeps the input order and one result per value, duplicates included. A null collection
	 * throws NullPointerException at values.size().
	 */
	public static <F, T> List<T> mapList(Collection<F> values, MapFunction<F, T> function) {
		List<T> result = new ArrayList<T>(values.size());
		for (F value : values) {
			result.add(function.apply(value));
		}
		return result;
	}

	/**
	 * Results go into a HashSet, so values that map to equal results collapse to one, and order is
	 * lost.
	 */
	public static <F, T> Set<T> mapSet(Collection<F> values, MapFunction<F, T> function) {
		Set<T> result = new HashSet<T>();
		for (F value : values) {
			result.add(function.apply(value));
		}
		return result;
	}

	/**
	 * Keeps only the values whose check returns true. Equal values collapse to one in the HashSet.
	 */
	public static <T> Set<T> filterSet(Collection<T> values, Filter<T> filter) {
		Set<T> result = new HashSet<T>();
		for (T value : values) {
			if (filter.check(value)) {
				result.add(value);
			}
		}
		return result;
	}
}
