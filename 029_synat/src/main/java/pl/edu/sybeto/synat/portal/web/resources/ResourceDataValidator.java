package pl.edu.sybeto.synat.portal.web.resources;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;
import pl.edu.sybeto.synat.ui.user.MessageConstants;

/**
 * Validator of the resource form (the add and edit wizard of AbstractManageResourceController): a resource needs at
 * least one title with text.
 */
public class ResourceDataValidator implements Validator {

    private static final String TITLES = "titles";

    @Override
    public boolean supports(Class<?> clazz) {
        return ResourceData.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ResourceData resource = (ResourceData) target;
        for (LocalizedData<String> title : resource.getTitles()) {
            // Null entries and titles of only whitespace do not count. The first title with text
            // ends validation without an error.
            if (title != null && StringUtils.isNotBlank(title.getData())) {
                return;
            }
        }
        // Also reached when the list of titles is empty.
        errors.rejectValue(TITLES, MessageConstants.MESSAGE_NO_TITLE);
    }
}
