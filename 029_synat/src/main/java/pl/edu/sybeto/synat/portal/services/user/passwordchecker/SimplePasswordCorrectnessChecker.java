/*
 * Accepts any password with at least one character and returns the configured message for rejected
 * ones; Spring calls afterPropertiesSet after the setter, which stops start-up when no message was
 * given.
 */
package pl.edu.sybeto.synat.portal.services.user.passwordchecker;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Simple implementation of {@link PasswordCorrectnessChecker} 
 * which accepts any non-empty password.
 */
public class SimplePasswordCorrectnessChecker implements PasswordCorrectnessChecker, InitializingBean {
    private String invalidFormatMessage;

    @Override
    public boolean isPasswordCorrect(String password) {
        // Null and "" are rejected, but a whitespace-only password such as " " passes.
        return StringUtils.isNotEmpty(password);
    }

    @Override
    public String getInvalidFormatMessage() {
        return invalidFormatMessage;
    }

    public void setInvalidFormatMessage(String invalidFormatMessage) {
        this.invalidFormatMessage = invalidFormatMessage;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(invalidFormatMessage, "invalidFormatMessage required");
    }
}
