package pl.edu.sybeto.synat.portal.web.resources;

/**
 * Public static field used in manage resources controllers.
 * 
 * 
 */
public interface ManageResourcesConstants {

    /**
     * Values of the "action" request parameter that pick the wizard step.
     */
    String STEP_3 = "3";

    String STEP_2 = "2";

    String STEP_1 = "1";

    String STEP_PREV = "prev";

    String DEFAULT_LICENSE_ID = "by";

    /**
     * Shared by the session and form attributes.
     */
    String COMMAND_OBJECT = "resourceForm";
}
