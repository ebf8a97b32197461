/*
 * Picks a Renderer by asking each registered one, in list order, about the object's runtime class,
 * so order decides when several apply.
 */
package pl.edu.sybeto.synat.common.ui.renderer;

import java.util.ArrayList;
import java.util.List;
import pl.edu.sybeto.synat.logic.common.Renderable;

public class RendererResolver {
	/**
	 * setRenderers replaces this list as a whole; a null list would make resolve throw
	 * NullPointerException.
	 */
	private List<Renderer> renderers = new ArrayList<Renderer>();

	public List<Renderer> getRenderers() {
		return renderers;
	}

	public void setRenderers(List<Renderer> renderers) {
		this.renderers = renderers;
	}

	/** The first renderer applicable to the object's class, or null when none is. */
	public Renderer resolve(Renderable renderable) {
		if (renderable == null) {
			return null;
		}
		for (Renderer renderer : renderers) {
			if (renderer.isApplicable(renderable.getClass())) {
				return renderer;
			}
		}
		return null;
	}
}
