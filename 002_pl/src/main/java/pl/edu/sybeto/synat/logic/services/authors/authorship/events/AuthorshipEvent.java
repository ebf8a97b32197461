/*
 * Signals a status change of an authorship by carrying only its id, plus the sourceService field
 * inherited from BaseEvent. Anyone who needs the new status has to look the authorship up by that
 * id.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.events;

import pl.edu.sybeto.synat.events.BaseEvent;

/**
 * Reported when an authorship changed its status; carries the authorship id.
 */
public class AuthorshipEvent extends BaseEvent {

    private static final long serialVersionUID = 8836487718440467766L;

    private Long authorshipId;

    /**
     * Leaves both authorshipId and sourceService unset.
     */
    public AuthorshipEvent() {
    }

    public AuthorshipEvent(String sourceService, Long authorshipId) {
        this.sourceService = sourceService;
        this.authorshipId = authorshipId;
    }

    public Long getAuthorshipId() {
        return authorshipId;
    }

    public void setAuthorshipId(Long authorshipId) {
        this.authorshipId = authorshipId;
    }
}
