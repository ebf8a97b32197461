package pl.edu.sybeto.synat.common;

/**
 * Holds one value; defined in a scope (e.g. a stateful service's conversation) it keeps one
 * value a conversation.
 */
public interface PropertyHolder<T> {

	/**
	 * Gives the value last set in the holder's scope.
	 */
	T get();

	void set(T value);
}
