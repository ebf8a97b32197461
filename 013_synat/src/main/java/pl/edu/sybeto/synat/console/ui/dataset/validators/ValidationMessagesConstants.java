package pl.edu.sybeto.synat.console.ui.dataset.validators;

/**
 * Messages constants used in user modification validation.
 * 
 * 
 */
public interface ValidationMessagesConstants {
    
    /**
     * Message indicating that mandatory field cannot be empty.
     */
    public static final String MSG_VALIDATION_EMPTY = "container.platform.users.formValidation.empty";
    
    /**
     * Message indicating that the given passwords differ.
     */
    public static final String MSG_VALIDATION_DIFFERENT_PASSWORDS = "container.platform.users.formValidation.differentPasswords";

}
