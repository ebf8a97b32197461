/*
 * Turns parsed BWMeta metadata into relation index documents for the concrete importers, which
 * supply the data source through importData. createPublicationDocument takes the metadata's first
 * YElement and fills a PublicationDocument with sortable name attributes, hierarchy locations and
 * relations to other publications. Subclasses send the finished documents to relationIndexService.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.importer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.utils.YModelToolbox;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationRelation;
import pl.edu.sybeto.synat.common.importer.Importer;

public abstract class RelationIndexAbstractImporter implements Importer {

    private static final Logger log = LoggerFactory.getLogger(RelationIndexAbstractImporter.class);
    protected RelationIndexService relationIndexService;

    public RelationIndexAbstractImporter(RelationIndexService relationIndexService) {
        this.relationIndexService = relationIndexService;
    }

    /**
     * Implemented by each concrete importer.
     * 
     * @see pl.edu.sybeto.synat.common.importer.Importer#importData()
     */
    @Override
    public abstract long importData();

    /**
     * Returns null when the metadata yields no YElement, so callers must skip such results. The
     * given id becomes the document id, while addRelations uses the element's own id as the
     * relation source.
     */
    protected PublicationDocument createPublicationDocument(String id,
            MetadataWithVersion<List<YExportable>> metadata) {
        PublicationDocument relationIndexDocument = null;
        YElement yElement = YModelToolbox.retrieveFirstYElement(metadata.getMetadata());
        if (yElement != null) {
            relationIndexDocument = new PublicationDocument(id);
            addAtributes(relationIndexDocument, yElement);
            addHierarchyLocations(relationIndexDocument, yElement);
            addRelations(relationIndexDocument, yElement);
        }
        return relationIndexDocument;
    }
    /**
     * Add all attributes to relationIndexDocument
     * @param relationIndexDocument
     * @param yElement
     */
    private void addAtributes(PublicationDocument relationIndexDocument, YElement yElement) {
        // Each name becomes one attribute keyed by the language terminology code directly followed
        // by the name type; for example, code "eng" and type "alternative" give "engalternative".
        // Names that share a language and type pass the same key again.
        for (YName yName : yElement.getNames()) {
            String sortKey = yName.getSortKey();
            // A missing or empty sort key falls back to the name text, so every attribute has a
            // value to sort by.
            if (sortKey == null || sortKey.equals("")) {
                sortKey = yName.getText();
            }
            // Adds sortable attribute
            relationIndexDocument.addAttribute(yName.getLanguage().getTerminologyCode() + yName.getType(),
                    new Sortable(yName.getText(), sortKey));
        }
    }
    /**
     * Add all hierarchy locations to relationIndexdocument.
     * @param relationIndexDocument
     * @param yElement
     */
    private void addHierarchyLocations(PublicationDocument relationIndexDocument, YElement yElement) {
        for (YStructure yStructure : yElement.getStructures()) {
            String level = yStructure.getCurrent().getLevel();
            List<YAncestor> ancestors = yStructure.getAncestors();
            if (ancestors.size() > 0) {
                // Only the last ancestor in the list is recorded as the parent of this location.
                YAncestor yAncestor = ancestors.get(ancestors.size()-1);
                String yAncestorId = null;
                if (yAncestor != null) {
                    yAncestorId = yAncestor.getIdentity();
                }                
                HierarchyLocation hierarchyLocation = null;
                // A null last ancestor or a null identity gives a location with no ancestor id,
                // which is distinct from the placeholder used below for an empty ancestor list.
                if (yAncestorId != null) {
                    hierarchyLocation = new  HierarchyLocation(yStructure.getHierarchy(), level, yAncestorId);
                } else {
                    hierarchyLocation = new HierarchyLocation(yStructure.getHierarchy(), level);    
                }                
                relationIndexDocument.addHierarchyLocation(hierarchyLocation);
            } else {
                // Publications without ancestors are grouped under one shared placeholder ancestor id
                HierarchyLocation hierarchyLocation = new HierarchyLocation(yStructure.getHierarchy(), level, "__#$%uniqueReferenceId%$#__");
                relationIndexDocument.addHierarchyLocation(hierarchyLocation);
            }
        }
    }
    
    /**
     * Add all relations to relationIndexDocument
     * @param relationIndexDocument
     * @param yElement
     */
    private void addRelations(PublicationDocument relationIndexDocument, YElement yElement) {
        for (YRelation yRelation : yElement.getRelations()) {
            // The relation id is whatever YRelation.toString returns.
            String relationId = yRelation.toString();
            String sourceId = yElement.getId();
            String targetId = null;
            if (yRelation.getTarget() != null) {
                targetId = yRelation.getTarget().getValue();
            }
            String type = yRelation.getType();
            // A relation missing any of the four values, including when the element itself has no
            // id, is logged and left out rather than failing the whole document.
            if (relationId != null && sourceId != null && targetId != null && type != null) {
                PublicationRelation publicationRelation = 
                        new PublicationRelation(relationId, sourceId, targetId, type);
                relationIndexDocument.addRelation(publicationRelation);
            } else {
                log.warn("Incomplite relation: " + yRelation);
            }
        }       
    }

    /**
     * Replaces the target service for later importData calls.
     */
    public void setRelationIndexService(RelationIndexService relationIndexService) {
        this.relationIndexService = relationIndexService;
    }

}
