package pl.edu.sybeto.synat.logic.common;

/** An object that renderers turn into a view form; the form set here replaces the object's text in toString. */
public interface Renderable {
	/**
	 * Renderers call this after rendering; toString then gives this form.
	 */
	void setRenderableForm(String renderableForm);
}
