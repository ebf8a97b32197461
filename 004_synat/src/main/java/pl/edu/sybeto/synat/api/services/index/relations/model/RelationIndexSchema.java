package pl.edu.sybeto.synat.api.services.index.relations.model;

import java.io.Serializable;

/**
 * Schema of the relation index; its structure is fixed, so the schema carries no settings.
 */
public class RelationIndexSchema implements Serializable {
    /**
     * Keeps no fields, so every instance describes the same schema.
     */
    private static final long serialVersionUID = 1102456624302961566L;
}
