/*
 * Builds a PublicationDocument for one graph Element, filling only the parts named in the
 * retrieval set given at construction. The document always carries the element id; HIERARCHY adds
 * a location for each incoming "Ancestor" relation, REFERENCES adds one relation entry for each
 * outgoing "reference-to" and "continuated-by" relation, and ATTRIBUTES copies every attribute
 * with its sortable form. Relation lookups go through the inherited findAllRelations, which works
 * with the template handed to the constructor.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.converters;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.neo4j.graphdb.Direction;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationRelation;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.AncestorRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ContinuatedByRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ReferencedToRelation;

public class ElementToPublicationDocumentConverter extends AbstractConverter<Element, PublicationDocument> {

    /**
     * Starts empty, so a converter built with no retrieval types, or with a null array, yields
     * documents that hold only the id.
     */
    private Set<RelationDataType> retrievedDataSet = new HashSet<RelationDataType>();
    
    public ElementToPublicationDocumentConverter(Neo4jOperations template, RelationDataType...retrievedData) {
        super(template);
        if (retrievedData != null) {
            // Duplicates in the varargs collapse into the set, so naming a type twice changes
            // nothing.
            retrievedDataSet = new HashSet<RelationDataType>(Arrays.asList(retrievedData));    
        }
    }

    @Override
    public PublicationDocument convert(Element e) {
        PublicationDocument publicationDocument = new PublicationDocument(e.getId());
        
        if (retrievedDataSet.contains(RelationDataType.HIERARCHY)) {
            // The relation is incoming, so its start node is the other end; that node's id,
            // together with the relation's hierarchy and level, forms each location.
            List<AncestorRelation> ancestorRelations = findAllRelations(e, "Ancestor", AncestorRelation.class, Direction.INCOMING); 
            for (AncestorRelation ancestorRelation : ancestorRelations) {
                String hierarchy = ancestorRelation.getHierarchy();
                String level = ancestorRelation.getLevel();
                publicationDocument.addHierarchyLocation(
                        new HierarchyLocation(
                                hierarchy, 
                                level,
                                ancestorRelation.getStartNode().getId()));
            }
        }
        if (retrievedDataSet.contains(RelationDataType.REFERENCES)) {
            List<ReferencedToRelation> referencedToRelations = findAllRelations(e, "reference-to", ReferencedToRelation.class, Direction.OUTGOING);
            for (ReferencedToRelation referencedToRelation : referencedToRelations) {
                // The relation id becomes the entry's string id, and the label is fixed to the
                // same type name used for the lookup, so entries from the two loops below stay
                // distinguishable.
                publicationDocument.addRelation(
                        new PublicationRelation(
                                referencedToRelation.getRelationId().toString(), 
                                referencedToRelation.getStartNode().getId(),
                                referencedToRelation.getEndNode().getId(),
                                "reference-to"));
            }
            // Continuation relations are gathered under REFERENCES as well; no separate retrieval
            // type controls them.
            List<ContinuatedByRelation> continuatedByRelations = findAllRelations(e, "continuated-by", ContinuatedByRelation.class, Direction.OUTGOING);
            for (ContinuatedByRelation continuatedByRelation : continuatedByRelations) {
                publicationDocument.addRelation(
                        new PublicationRelation(
                                continuatedByRelation.getRelationId().toString(), 
                                continuatedByRelation.getStartNode().getId(),
                                continuatedByRelation.getEndNode().getId(),
                                "continuated-by"));
            }
        }
        if (retrievedDataSet.contains(RelationDataType.ATTRIBUTES)) {
            Set<String> attributesKeys = e.getAttributesKeys();
            for (String key : attributesKeys) {
                // Each attribute pairs its raw value with the element's sorted value for the same
                // key.
                publicationDocument.addAttribute(key, new Sortable<Object>(e.getAttribute(key), e.getSortedAttribute(key)));
            }
        }
        return publicationDocument;
    }
}
