package pl.edu.sybeto.synat.console.ui.scriptSource.utils;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.process.scriptSource.ScriptSourceProvider;
import pl.edu.sybeto.synat.api.services.process.scriptSource.beans.ScriptSourceQuery;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSource;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSourceStatus;
import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Helper linked to {@link ScriptSourceController} for fetching script source history.
 */
public class ScriptSourceHelperImpl  {

	/**
	 * One page is enough because only its first element is ever used.
	 */
	private final int DEFAULT_PAGE_SIZE = 20;

	private ScriptSourceProvider scriptSourceProvider;
	
	/**
	 * Get recent inactive version of script source based on provided name
	 * 
	 * @param scriptName name of script source
	 * @return most recently created inactive version, or null when there is none
	 */
	public ScriptSource fetchHistoryScriptSource(String scriptName) {
		// Asks for inactive versions of the name, newest creationDate first, and returns the top
		// one. Returns null when the name has no inactive version.
		ScriptSourceQuery query = new ScriptSourceQuery();
		query.setName(scriptName);
		query.setStatus(ScriptSourceStatus.INACTIVE);
		query.setPageSize(DEFAULT_PAGE_SIZE);
		query.setOrderBy("creationDate");
		query.setSortDirection(SortOrder.Direction.DESCENDING);
		
		Page<ScriptSource> page = scriptSourceProvider.findScriptSource(query);
		
		return page.getResult().isEmpty() ? null : page.getResult().get(0);
	}
	
	public void setScriptSourceProvider(ScriptSourceProvider scriptSourceProvider) {
		this.scriptSourceProvider = scriptSourceProvider;
	}

}
