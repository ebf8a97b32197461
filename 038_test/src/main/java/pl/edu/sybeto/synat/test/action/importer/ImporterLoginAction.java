package pl.edu.sybeto.synat.test.action.importer;

/**
 * Action that logs user into the importer.
 *
 */
public interface ImporterLoginAction {
    
    /**
     * Login into the importer.
     */
    public void login();

}
