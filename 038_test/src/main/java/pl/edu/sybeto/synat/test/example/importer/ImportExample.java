/*
 * Runs a Yadda import of one repository descriptor with the factory from ExampleSetup, and closes
 * that factory in a finally block even when the import throws.
 */
package pl.edu.sybeto.synat.test.example.importer;

import pl.edu.sybeto.synat.test.action.ActionFactory;
import pl.edu.sybeto.synat.test.example.demo.ExampleSetup;
import pl.edu.sybeto.synat.test.flow.ImportFromYaddaRepos;

public class ImportExample {
	
	public static void main(String[] args) throws Exception {
		ExampleSetup.setup();
		try {
			// null is passed unchanged to defineProcess as the element count.
			Integer noOfElements = null;
			
			ImportFromYaddaRepos flow = new ImportFromYaddaRepos();
			flow.importFromRepos(noOfElements, 
					"http://repo-server.example:9180/baztech-test-repo-new/descriptor"
					);
		} 
		finally {
			ActionFactory.close();
		}
	}
}
