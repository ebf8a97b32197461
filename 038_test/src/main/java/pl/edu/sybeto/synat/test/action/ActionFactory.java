/*
 * Keeps one process-wide importer action factory in a static field. Setup code installs a subclass
 * with setInstance, flows read it with getInstance, and close shuts it down through the subclass's
 * closeFactory.
 */
package pl.edu.sybeto.synat.test.action;

import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.action.importer.ImportFromYaddaAction;
import pl.edu.sybeto.synat.test.action.importer.ImporterFromFileAction;

public abstract class ActionFactory {
	
	private static ActionFactory instance;
	
	public static ActionFactory getInstance() {
		return instance;
	}
	
	public static void setInstance(ActionFactory newInstance) {
		instance = newInstance;
	}
	
	public abstract LoginAction getImporterLoginAction();
	
	public abstract ImportFromYaddaAction getImportFromYaddaAction();
	
	public abstract ImporterFromFileAction getImporterFromFileAction();
	
	/**
	 * Does nothing when no instance was ever set, and the field is not cleared afterwards.
	 */
	public static void close() {
		if (instance != null) {
			instance.closeFactory();
		}
	}
	
	protected abstract void closeFactory();
}
