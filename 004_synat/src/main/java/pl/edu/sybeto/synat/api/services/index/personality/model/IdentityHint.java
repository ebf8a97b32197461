package pl.edu.sybeto.synat.api.services.index.personality.model;

/**
 * A hint that a person profile belongs to a known identity.
 */
public class IdentityHint implements PersonalityIndexDocument {
    private static final long serialVersionUID = 2380224040447410390L;
    /**
     * The hint carries only this id.
     */
    private final String id;

    public IdentityHint(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
