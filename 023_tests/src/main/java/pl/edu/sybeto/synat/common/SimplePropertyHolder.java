package pl.edu.sybeto.synat.common;

/**
 * Holds one value in a field.
 */
public class SimplePropertyHolder<T> implements PropertyHolder<T> {

	/**
	 * Null until the first set; each set replaces the value.
	 */
	private T value;

	@Override
	public T get() {
		return value;
	}

	@Override
	public void set(T value) {
		this.value = value;
	}
}
