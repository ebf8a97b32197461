package pl.edu.sybeto.synat.portal.services.user.passwordchecker;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Portal implementation of {@link PasswordCorrectnessChecker}. Password to be correct must have at least some lenght and at leas some digits.
 * 
 */
public class PortalPasswordCorrectnessChecker implements PasswordCorrectnessChecker, InitializingBean {
    /**
     * Message that tells user that password is not valid
     */
    private String invalidFormatMessage;
    /**
     * Minimum length of password
     */
    private int minimumPasswordLength;
    /**
     * Minimum count of digits required in password
     */
    private int minimumDigitsCount;
    
    @Override
    public boolean isPasswordCorrect(String password) {
        // Null or empty fails before the split, so the split never sees null. A password of
        // exactly minimumPasswordLength characters passes.
        if (StringUtils.isEmpty(password) ||
            password.length() < minimumPasswordLength) {
            return false;
        }
        // splitting on digits gives one more part than the number of digits in the password
        if (password.split("[0-9]", -1).length <= minimumDigitsCount) {
            // Reached when there are too few digits. Limit -1 keeps trailing empty parts, so
            // "ab12" gives 3 parts: it passes for minimumDigitsCount 2 and fails for 3.
            return false;
        }
        return true;
    }
    
    @Override
    public String getInvalidFormatMessage() {
        return invalidFormatMessage;
    }

    /**
     * Setter needed by spring
     * @param invalidFormatMessage
     */
    public void setInvalidFormatMessage(String invalidFormatMessage) {
        this.invalidFormatMessage = invalidFormatMessage;
    }

    /**
     * Setter needed by Spring
     * @param minimumPasswordLength
     */
    public void setMinimumPasswordLength(int minimumPasswordLength) {
        this.minimumPasswordLength = minimumPasswordLength;
    }
    
    /**
     * Setter needed by Spring
     * @param digitsCount
     */
    public void setMinimumDigitsCount(int digitsCount) {
        this.minimumDigitsCount = digitsCount;
    }
    
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(invalidFormatMessage, "invalidFormatMessage required");
        // Both minimums must be at least 1, so every accepted password has at least one digit.
        Assert.state(minimumPasswordLength > 0, "minimumPasswordLenght must be positive");
        Assert.state(minimumDigitsCount > 0, "minimumDigitsCount must be positive");
    }
}
