/*
 * Identity Guava Function that returns each input unchanged, null included.
 */
package pl.edu.sybeto.synat.neo4j.services.people.utils;

import com.google.common.base.Function;

public class DummyFunction<P> implements Function<P,P> {

	@Override
	public P apply(P input) {
		return input;
	}

}
