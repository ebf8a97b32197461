package pl.edu.sybeto.synat.portal.web.issue;

/**
 * Keeps values of available portal categories.
 *
 */
public interface PortalIssueCategories {
    /**
     * IssueController offers these to forms in the order ERROR, ABUSE, QUESTION.
     */
    public static final String ERROR = "portal_error";
    public static final String ABUSE = "portal_abuse";
    public static final String QUESTION = "portal_question";

}
