package pl.edu.sybeto.synat.api.services.process.scriptSource;

/**
 * Thrown when no script of the given name (and version) is stored.
 */
public class ScriptSourceNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ScriptSourceNotFoundException(String name) {
		// Unchecked, so callers of fetchScriptSource need not declare it.
		super("Script source not found: " + name);
	}
}
