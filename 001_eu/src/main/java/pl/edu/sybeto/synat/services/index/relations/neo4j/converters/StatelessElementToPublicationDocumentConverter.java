/*
 * Builds a PublicationDocument from a graph Element, filling in only the sections whose
 * RelationDataType appears in the requested array. Hierarchy locations come from incoming
 * "Ancestor" relationships, publication relations come from outgoing "reference-to" and
 * "continuated-by" relationships, and attributes are copied together with their sort values.
 * Relationships are loaded through findAllRelations from the AbstractConverter base, which
 * receives the Neo4jOperations template passed to the constructor. The converter declares no
 * fields of its own, so calls do not affect each other.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.converters;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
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

/**
 *	Element -> PublicationDocument
 */

public class StatelessElementToPublicationDocumentConverter extends AbstractConverter<Element, PublicationDocument> {
    
    /**
     * The template is only handed to the base class; this class keeps no reference of its own.
     */
    public StatelessElementToPublicationDocumentConverter(Neo4jOperations template) {
        super(template);
    }
    
    
    @Override
    public PublicationDocument convert(Element e) {
        // Delegates to the array form with RelationDataType.ALL.
        return convert(e, RelationDataType.ALL);
    }
    
    
    /**
     * e must not be null, since its id is read first; with an empty or null array,
     * ArrayUtils.contains is false for every type, so the document holds only the id.
     */
    public PublicationDocument convert(Element e, RelationDataType[] dataToBeRetrieved) {
        
        PublicationDocument result = new PublicationDocument(e.getId());
        
        // extract hierarchy data
        if(ArrayUtils.contains(dataToBeRetrieved, RelationDataType.HIERARCHY)) {
            // Because the relationships are incoming to e, each start node is the element at the
            // other end, and its id is stored with the relationship's hierarchy and level.
            List<AncestorRelation> ancestorRelations = findAllRelations(e, "Ancestor", AncestorRelation.class, Direction.INCOMING);
            for(AncestorRelation ancestorRelation : ancestorRelations) {
                String hierarchy = ancestorRelation.getHierarchy();
                String level = ancestorRelation.getLevel();
                result.addHierarchyLocation(new HierarchyLocation(hierarchy, level, ancestorRelation.getStartNode().getId()));
            }
        }
        
        // extract references data
        if(ArrayUtils.contains(dataToBeRetrieved, RelationDataType.REFERENCES)) {
            // The REFERENCES type covers both reference-to and continuated-by, each read as
            // outgoing, so the start node is e and the end node is the target; getRelationId() is
            // turned into text, so it must be non-null.
            List<ReferencedToRelation> referencedToRelations = findAllRelations(e, "reference-to", ReferencedToRelation.class,
                    Direction.OUTGOING);
            
            for(ReferencedToRelation referencedToRelation : referencedToRelations) {
                result.addRelation(new PublicationRelation(referencedToRelation.getRelationId().toString(), referencedToRelation.getStartNode().getId(), referencedToRelation.getEndNode().getId(), "reference-to"));
            }
            List<ContinuatedByRelation> continuatedByRelations = findAllRelations(e, "continuated-by", ContinuatedByRelation.class, Direction.OUTGOING);
            
            for(ContinuatedByRelation continuatedByRelation : continuatedByRelations) {
                result.addRelation(new PublicationRelation(continuatedByRelation.getRelationId().toString(), continuatedByRelation.getStartNode().getId(), continuatedByRelation.getEndNode().getId(), "continuated-by"));
            }
        }
        
        // extract attributes data
        if(ArrayUtils.contains(dataToBeRetrieved, RelationDataType.ATTRIBUTES)) {
            // Each key produces one entry that pairs the raw attribute value with its sort value
            // from getSortedAttribute.
            Set<String> attributesKeys = e.getAttributesKeys();
            for (String key : attributesKeys) {
                result.addAttribute(key, new Sortable(e.getAttribute(key), e.getSortedAttribute(key)));
            }
        }

        
        return result;
        
    }
    
    
    
}
