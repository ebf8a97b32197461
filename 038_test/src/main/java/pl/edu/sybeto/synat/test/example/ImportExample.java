/*
 * Runs an example import: demo setup, then an import from a repository descriptor URL, with
 * ActionFactory closed even when the import throws.
 */
package pl.edu.sybeto.synat.test.example;

import pl.edu.sybeto.synat.test.action.ActionFactory;
import pl.edu.sybeto.synat.test.flow.ImportFromYaddaRepos;

public class ImportExample {
    public static void main(String[] args) throws Exception {

        ExampleSetup.setup();

        try {
            // Passed as null; importFromRepos decides what a missing count means.
            Integer noOfElements = null; 
        ImportFromYaddaRepos flow = new ImportFromYaddaRepos(); 
        flow.importFromRepos(noOfElements, "http://repo-host.example/baztech-repo/descriptor");
        
        } finally {
            ActionFactory.close();
        }
                
    }
}
