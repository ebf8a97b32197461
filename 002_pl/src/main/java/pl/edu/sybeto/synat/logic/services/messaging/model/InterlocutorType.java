package pl.edu.sybeto.synat.logic.services.messaging.model;

/**
 * Types of interlocutors; the lower-case name prefixes the interlocutor ids.
 */
public enum InterlocutorType {
    /**
     * These names form the interlocutor ids that decide equality; renaming one changes every id of
     * that type.
     */
    INTERNAL_USER("internaluser"), EXTERNAL_USER("externaluser"), SYSTEM_USER("systemuser"), ISSUE_HANDLER_USER("issuehandleruser");

    private final String internalName;

    private InterlocutorType(String internalName) {
        this.internalName = internalName;
    }

    @Override
    public String toString() {
        return internalName;
    }
}
