package pl.edu.sybeto.synat.portal.renderers;

/**
 * Chooses the renderer of a dashboard tab.
 */
public interface DashboardRendererResolver {

	/**
	 * @return the renderer of the tab, or null when there is none
	 */
	DashboardRenderer resolveElementView(String tabType);
}
