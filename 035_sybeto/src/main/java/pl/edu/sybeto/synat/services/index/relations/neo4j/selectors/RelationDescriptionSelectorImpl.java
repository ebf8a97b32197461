/*
 * Picks one relation description from the list attached to a found element by matching it against
 * what the query asked for. getRelationDescription first derives a hierarchy id and a relation
 * type from the concrete query class. It then returns the first description, in list order, that
 * passes both tests. The class keeps no state between calls.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.selectors;

import java.util.List;

import pl.edu.sybeto.synat.api.services.index.relations.query.FetchAllAncestorsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchRelatedObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.AncestryRelationDescription;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationDescription;

/**
 * Chooses, among the relations of a found element, the one the query asked about: the ancestry
 * relation in the queried hierarchy, or the relation of the queried type; the first one when the
 * query names neither.
 */
public class RelationDescriptionSelectorImpl {

    public RelationDescription getRelationDescription(RelationIndexQuery query, List<RelationDescription> descriptions) {
        // A null or empty list yields null before the query is looked at, so the query may be of
        // any type here.
        if (descriptions == null || descriptions.isEmpty()) {
            return null;
        }
        String hierarchyId = null;
        String relationType = null;
        // Ancestor and children queries both limit the match to ancestry relations in their
        // hierarchy, and related-objects queries limit only the type; any other query leaves both
        // null and matches anything.
        if (query instanceof FetchAllAncestorsQuery) {
            hierarchyId = ((FetchAllAncestorsQuery) query).getHierarchyId();
            relationType = AncestryRelationDescription.TYPE;
        } else if (query instanceof FetchChildrenQuery) {
            hierarchyId = ((FetchChildrenQuery) query).getHierarchyId();
            relationType = AncestryRelationDescription.TYPE;
        } else if (query instanceof FetchRelatedObjectsQuery) {
            relationType = ((FetchRelatedObjectsQuery) query).getRelationType();
        }
        for (RelationDescription description : descriptions) {
            boolean typeMatches = relationType == null || relationType.equals(description.getRelationType());
            // A description that is not an ancestry relation passes the hierarchy test whatever
            // hierarchyId is; only ancestry descriptions are compared by hierarchy.
            boolean hierarchyMatches = hierarchyId == null || !(description instanceof AncestryRelationDescription)
                    || hierarchyId.equals(((AncestryRelationDescription) description).getHierarchyId());
            if (typeMatches && hierarchyMatches) {
                return description;
            }
        }
        // When a type was asked for and nothing matched, the result is null: e.g. a children query
        // on hierarchy H whose only ancestry description lies in hierarchy G.
        return relationType == null ? descriptions.get(0) : null;
    }
}
