/*
 * Turns a graph element into a flat list of relation descriptions for service results. It runs
 * three one-hop traversals through the inherited findAllRelations, one per relation type, and
 * appends the results in a fixed order: ancestry entries first, then reference-to, then
 * continuated-by. The list is new on each call and is empty when the element has none of these
 * relations.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.converters;

import java.util.ArrayList;
import java.util.List;

import org.neo4j.graphdb.Direction;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDirection;
import pl.edu.sybeto.synat.api.services.index.relations.result.AncestryRelationDescription;
import pl.edu.sybeto.synat.api.services.index.relations.result.HorizontalRelationDescription;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationDescription;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.AncestorRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ContinuatedByRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ReferencedToRelation;

/**
 * Converter form {@link Element} to {@link RelationDescription}
 * 
 * 
 */
public class ElementToRelationDescriptionConverter extends AbstractConverter<Element, List<RelationDescription>> {

    /**
     * Creates instance of {@link ElementToRelationDescriptionConverter} class.
     * 
     * @param template actual reference to graph structure.
     */
    public ElementToRelationDescriptionConverter(Neo4jOperations template) {
        super(template);
    }
    
    /**
     * Convert {@link Element} object to list of {@link RelationDescription}
     * objects.
     * 
     * @param e object that should be converted.
     * @return list of {@link RelationDescription} that relates to converted
     * element. Empty list when element don't have any relations.
     */
    @Override
    public List<RelationDescription> convert(Element e) {
        List<RelationDescription> relationDescriptions = new ArrayList<RelationDescription>();
        
        // Ancestor edges are read as INCOMING, so e is the end node of each relation found here,
        // while the other two kinds are followed OUTGOING from e.
        List<AncestorRelation> ancestorRelations = findAllRelations(e, AncestorRelation.TYPE, AncestorRelation.class, Direction.INCOMING);
        for (AncestorRelation ancestorRelation : ancestorRelations) {
            String hierarchy = ancestorRelation.getHierarchy();
            String level = ancestorRelation.getLevel();
            // The third argument is e's own level in the same hierarchy, found by a prefix match
            // on its stored hierarchy-and-level entries; it is null when no entry matches.
            relationDescriptions.add(new AncestryRelationDescription(hierarchy, level, ancestorRelation.getEndNode().getLevelForHierarchy(hierarchy), true));
        }
        List<ReferencedToRelation> referencedToRelations = findAllRelations(e, ReferencedToRelation.TYPE, ReferencedToRelation.class, Direction.OUTGOING);
        for (ReferencedToRelation referencedToRelation : referencedToRelations) {
            // Horizontal entries carry the graph relationship id as text, not an element id, and
            // always use RelationDirection.NORMAL because only outgoing edges are collected here.
            relationDescriptions.add(new HorizontalRelationDescription(referencedToRelation.getRelationId().toString(), ReferencedToRelation.TYPE, RelationDirection.NORMAL));
        }
        List<ContinuatedByRelation> continuatedByRelations = findAllRelations(e, ContinuatedByRelation.TYPE, ContinuatedByRelation.class, Direction.OUTGOING);
        for (ContinuatedByRelation continuatedByRelation : continuatedByRelations) {
            relationDescriptions.add(new HorizontalRelationDescription(continuatedByRelation.getRelationId().toString(), ContinuatedByRelation.TYPE, RelationDirection.NORMAL));
        }
        
        return relationDescriptions;
    }
}
