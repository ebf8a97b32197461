/*
 * Generic one-way conversion from a source of type S to a target of type T, implemented by each
 * converter class here.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j.converters;

public interface Converter<S, T> {

	public T convert(S o);

}
