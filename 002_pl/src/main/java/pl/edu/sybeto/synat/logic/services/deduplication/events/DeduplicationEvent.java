/*
 * Event for a duplicate report that carries the report id. The two-argument constructor also sets
 * the inherited sourceService field. The no-argument constructor leaves both unset, to be filled
 * later, for example by setDuplicateId.
 */
package pl.edu.sybeto.synat.logic.services.deduplication.events;

import pl.edu.sybeto.synat.events.BaseEvent;

/**
 * Reported when a duplicate report was stored or redirected; carries the report id.
 */
public class DeduplicationEvent extends BaseEvent {

    private static final long serialVersionUID = -2380658390829393155L;

    private Long duplicateId;

    public DeduplicationEvent() {
    }

    public DeduplicationEvent(String sourceService, Long duplicateId) {
        this.sourceService = sourceService;
        this.duplicateId = duplicateId;
    }

    public Long getDuplicateId() {
        return duplicateId;
    }

    public void setDuplicateId(Long duplicateId) {
        this.duplicateId = duplicateId;
    }
}
