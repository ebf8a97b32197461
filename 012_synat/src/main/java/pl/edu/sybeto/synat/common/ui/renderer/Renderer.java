package pl.edu.sybeto.synat.common.ui.renderer;

import java.util.Map;
import pl.edu.sybeto.synat.logic.common.Renderable;

public interface Renderer {
	/** Whether this renderer handles objects of the given class. */
	boolean isApplicable(Class<?> clazz);

	/**
	 * Renders the subject to text, using the given properties.
	 */
	String render(Renderable subject, Map<String, Object> properties);
}
