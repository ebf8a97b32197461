/*
 * Copies the fields of an identity index document onto a node supplied by the caller and returns
 * that same node, so an existing node can be updated in place. Each identifier map entry is
 * flattened into one string of key, separator and value. The reverse transformer in this package
 * splits that string back into a map.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.result.transformer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;

import pl.edu.sybeto.synat.api.services.index.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.services.index.people.neo4j.domain.node.IdentityNode;

/**
 * Transform IdentityIndexDocument to IdentityNode object
 *
 */
public class IdentityIndexDocumentToIdentityNodeTransformer {
    
    /**
     * Joins an identifier key to its value. The reverse transformer reuses this constant and
     * splits on it as a regular expression.
     */
    protected static final String SEP = "___";
    
    
    protected IdentityIndexDocumentToIdentityNodeTransformer() {
    }

    public static IdentityNode transform(IdentityNode base, IdentityIndexDocument document) {
        base.setId(document.getId());
        base.setName(document.getName());
        base.setSurname(document.getSurname());
        base.setEmail(document.getEmail());
        base.setRole(document.getRole());
        base.setLocation(document.getLocation());
        base.setInstitution(document.getInstitution());
        base.setInstitutionRoles(document.getInstitutionRoles());
        base.setDisciplines(document.getDisciplines());
        // When the document has no identifiers, the setter is skipped rather than called with an
        // empty set, so the node keeps any identifiers it already had.
        if (MapUtils.isNotEmpty(document.getIdentifiers())) {
            Set<String> identifiers = new HashSet<>();
            for (Map.Entry<String,String> entry : document.getIdentifiers().entrySet()) {
                identifiers.add(entry.getKey()+SEP+entry.getValue());
            }
            base.setIdentifiers(identifiers);
        }

        return base;
    }
}
