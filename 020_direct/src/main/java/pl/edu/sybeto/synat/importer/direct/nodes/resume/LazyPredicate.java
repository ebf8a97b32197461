/*
 * Delays building a Predicate until the first test call, then reuses that same predicate for every
 * later test.
 */
package pl.edu.sybeto.synat.importer.direct.nodes.resume;

import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Class, which initializes filtering predicate in lazy manner.
 *
 *
 * @param <T>
 *            Type of data to filter
 */
public class LazyPredicate<T> implements Predicate<T> {

	private final Supplier<Predicate<T>> predicateSupplier;

	private volatile Predicate<T> suppliedPredicate = null;

	public LazyPredicate(Supplier<Predicate<T>> predicateSupplier) {
		this.predicateSupplier = predicateSupplier;
	}

	@Override
	public boolean test(T t) {
		return  getSuppliedPredicate().test(t);
	}

	private Predicate<T> getSuppliedPredicate() {
		if(suppliedPredicate != null) {
			return suppliedPredicate;
		}
		// This is double-checked locking on the volatile field: the second null check inside the
		// lock stops two threads that both saw null from both calling the supplier.
		synchronized(predicateSupplier) {
			if(suppliedPredicate != null) {
				return suppliedPredicate;
			}
			suppliedPredicate = predicateSupplier.get();

			return suppliedPredicate;
		}
	}

}
