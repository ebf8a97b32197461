package pl.edu.sybeto.synat.api.services.process.scriptSource;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.process.scriptSource.beans.ScriptSourceQuery;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSource;

/**
 * Keeps versioned scripts.
 */
public interface ScriptSourceProvider {

	/**
	 * @return the active version of the script
	 * @throws ScriptSourceNotFoundException when there is no script of this name
	 */
	ScriptSource fetchScriptSource(String name);

	/**
	 * Unset query fields match every version, so inactive versions are listed too.
	 */
	Page<ScriptSource> findScriptSource(ScriptSourceQuery query);

	/**
	 * Stores the script as its new active version.
	 */
	void saveScriptSource(ScriptSource scriptSource);

	/**
	 * Removes the given script version.
	 */
	void removeScriptSource(ScriptSource scriptSource);
}
