/*
 * Copies a person index document's id and creation timestamp onto a node supplied by the caller
 * and returns that same node. No other fields are transferred.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.PersonNode;

/**
 * Transform PersonIndexDocument to PersonNode object
 *
 */
public class PersonIndexDocumentToPersonNodeTransformer {

    protected PersonIndexDocumentToPersonNodeTransformer() {
    }

    public static PersonNode transform(PersonNode base, PersonIndexDocument document) {
        base.setId(document.getId());
        base.setCreationTimestamp(document.getCreationTimestamp());

        return base;
    }
}
