/*
 * Finds a dashboard renderer in a map keyed by tab id. Both the map and the fallback tab are
 * configured through setters.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.portal.renderers.DashboardRenderer;
import pl.edu.sybeto.synat.portal.renderers.DashboardRendererResolver;
import pl.edu.sybeto.synat.portal.renderers.constants.TabConstants;

/**
 * Renderers by tab id; the address without a tab ("/dashboard") shows the main tab.
 */
public class DashboardRendererResolverImpl implements DashboardRendererResolver {

	/**
	 * Starts empty, so every lookup returns null until setRenderers is called.
	 */
	private Map<String, DashboardRenderer> renderers = new HashMap<String, DashboardRenderer>();

	private String defaultTab = TabConstants.DASHBOARD_MAIN;

	@Override
	public DashboardRenderer resolveElementView(String tabType) {
		// A null or empty tab falls back to defaultTab. An unknown tab, or a default tab missing
		// from the map, gives null. For example, "" looks up DASHBOARD_MAIN unless setDefaultTab
		// has changed the default.
		return renderers.get(StringUtils.isEmpty(tabType) ? defaultTab : tabType);
	}

	public void setRenderers(Map<String, DashboardRenderer> renderers) {
		this.renderers = renderers;
	}

	public void setDefaultTab(String defaultTab) {
		this.defaultTab = defaultTab;
	}
}
