/*
 * Imports each given repository in turn through the installed ActionFactory, logging in once per
 * repository before the import steps.
 */
package pl.edu.sybeto.synat.test.flow;

import pl.edu.sybeto.synat.test.action.ActionFactory;
import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.action.importer.ImportFromYaddaAction;

public class ImportFromYaddaRepos {

	public void importFromSingleRepo(String yaddaRepo, Integer noOfElements) {
		// Needs a factory installed by ExampleSetup or setInstance; otherwise getInstance returns
		// null and the next line throws NullPointerException.
		ActionFactory actionFactory = ActionFactory.getInstance();
		LoginAction loginAction = actionFactory.getImporterLoginAction();
		ImportFromYaddaAction importFromYaddaAction = actionFactory
				.getImportFromYaddaAction();

		loginAction.login();

		importFromYaddaAction.defineProcess(yaddaRepo, noOfElements);
		importFromYaddaAction.importStripData();
		importFromYaddaAction.convertData();
	}

	/**
	 * An empty repos array does nothing; an exception in one repository stops the loop before the
	 * rest are imported.
	 */
	public void importFromRepos(Integer noOfElements, String... repos)
			throws Exception {
		for (String yaddaRepo : repos) {
			importFromSingleRepo(yaddaRepo, noOfElements);
		}

	}
}
