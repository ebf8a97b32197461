/*
 * Requires the id and name fields of a submitted data set to be non-empty, and records a field
 * error under one message key for each empty field. A null target gets a single global error
 * instead.
 */
package pl.edu.sybeto.synat.console.ui.dataset.validators;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.model.general.DataSet;

public class DataSetValidator implements Validator {

    private static final String ID                      = "id";

    private static final String NAME                    = "name";

    private static final String MSG_VALIDATION_EMPTY    = "container.console.dataset.formValidation.empty";

    @Override
    public boolean supports(Class<?> clazz) {
        // Exact class match, so subclasses of DataSet are not supported.
        return DataSet.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        DataSet dataSet = (DataSet) target;

        if (dataSet != null) {
            // Null or "" is rejected, but a whitespace-only value such as " " passes.
            ValidationUtils.rejectIfEmpty(errors, ID, MSG_VALIDATION_EMPTY);
            ValidationUtils.rejectIfEmpty(errors, NAME, MSG_VALIDATION_EMPTY);
        } else {
            errors.reject(ValidationMessagesConstants.MSG_VALIDATION_EMPTY);
        }

    }

}
