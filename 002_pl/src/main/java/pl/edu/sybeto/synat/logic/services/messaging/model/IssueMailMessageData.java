package pl.edu.sybeto.synat.logic.services.messaging.model;

import java.io.Serializable;

/**
 * An issue as a user reports it through the messaging: title, description, the reporting user's
 * id (login or e-mail) and the portal's category of the issue.
 */
public class IssueMailMessageData implements Serializable {

    private static final long serialVersionUID = 3329017405126151470L;

    private final String title;

    private final String description;

    private final String portalUserId;

    private final String portalCategoryId;

    /**
     * Values are kept exactly as given, with no null checks; the object cannot be changed after
     * construction.
     */
    public IssueMailMessageData(String title, String description, String portalUserId, String portalCategoryId) {
        this.title = title;
        this.description = description;
        this.portalUserId = portalUserId;
        this.portalCategoryId = portalCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPortalUserId() {
        return portalUserId;
    }

    public String getPortalCategoryId() {
        return portalCategoryId;
    }
}
