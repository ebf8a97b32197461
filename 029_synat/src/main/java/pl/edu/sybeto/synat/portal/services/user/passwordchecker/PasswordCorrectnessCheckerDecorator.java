/*
 * Wraps the PasswordCorrectnessChecker given to the constructor and forwards both the check and
 * the message to it unchanged, so a subclass that overrides one method still gets the wrapped
 * checker's result for the other.
 */
package pl.edu.sybeto.synat.portal.services.user.passwordchecker;

/**
 * Class that delegates all methods to {@link PasswordCorrectnessChecker}
 * 
 */
public class PasswordCorrectnessCheckerDecorator implements PasswordCorrectnessChecker {
    /**
     * part of composition pattern
     */
    private PasswordCorrectnessChecker passwordCorrectnessChecker;
    
    public PasswordCorrectnessCheckerDecorator(PasswordCorrectnessChecker passwordChecker) {
        this.passwordCorrectnessChecker = passwordChecker;
    }
    
    @Override
    public boolean isPasswordCorrect(String password) {
        return passwordCorrectnessChecker.isPasswordCorrect(password);
    }

    @Override
    public String getInvalidFormatMessage() {
        return passwordCorrectnessChecker.getInvalidFormatMessage();
    }

}
