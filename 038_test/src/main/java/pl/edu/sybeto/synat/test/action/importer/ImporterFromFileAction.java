/*
 * Declares an import that starts from a path given as a string.
 */
package pl.edu.sybeto.synat.test.action.importer;

public interface ImporterFromFileAction {

	public void startImport(String path);
}
