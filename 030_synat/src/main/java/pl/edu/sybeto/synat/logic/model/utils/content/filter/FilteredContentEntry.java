package pl.edu.sybeto.synat.logic.model.utils.content.filter;

/** An entry of a filtered contents tree, over the entry of the element it stands for. */
public abstract class FilteredContentEntry <T> {
	/**
	 * Set once: the entry of the element this one stands for.
	 */
	private final T source;

	protected FilteredContentEntry(T source) {
		this.source = source;
	}

	public T getSource() {
		return source;
	}
}
