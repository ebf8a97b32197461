package pl.edu.sybeto.synat.api.services.index.personality.schema;

import java.io.Serializable;

/**
 * Schema of the personality index; its structure is fixed, so the schema carries no settings.
 */
public class PersonalityIndexSchema implements Serializable {
    /**
     * Keeps no fields, so every instance describes the same schema.
     */
    private static final long serialVersionUID = -6227567627098386170L;
}
