package pl.edu.sybeto.synat.portal.services.user.passwordchecker;

/**
 * Entity that checks if given password is correct.
 */
public interface PasswordCorrectnessChecker {

    /**
     * Check if password follow some rules
     * @param password
     * @return true if password is correct, otherwise false
     */
    boolean isPasswordCorrect(String password);
    
    /**
     * Returns message with description of what passwords are correct.
     * @return
     */
    String getInvalidFormatMessage();
}
