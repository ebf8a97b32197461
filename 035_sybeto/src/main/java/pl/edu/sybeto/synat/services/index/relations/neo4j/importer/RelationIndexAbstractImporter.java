/*
 * Base for importers that feed the relation index. Subclasses obtain an id and a BWMETA text per
 * item and call createPublicationDocument. That method parses the text into a YElement and fills a
 * PublicationDocument with name attributes, hierarchy locations and relations. Subclasses
 * implement importData and return the number of items they processed; the relation index service
 * is held in a protected field that the setter can replace.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.importer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.common.importer.Importer;

public abstract class RelationIndexAbstractImporter implements Importer {
    private static final Logger log = LoggerFactory.getLogger(RelationIndexAbstractImporter.class);

    
    protected RelationIndexService relationIndexService;
	public RelationIndexAbstractImporter(RelationIndexService relationIndexService) {
		this.relationIndexService = relationIndexService;
	}

    @Override
	public abstract long importData();

	/**
	 * Returns null when the BWMETA cannot be turned into a YElement, so callers must check the
	 * result before adding it. The three fill steps do not depend on each other's results.
	 */
	protected PublicationDocument createPublicationDocument(String id, String bwmeta) {
		PublicationDocument relationIndexDocument = null;
		YElement yElement = BwmetaIndexUtils.bwmetaToYElement(bwmeta);
		if (yElement != null) {
			relationIndexDocument = new PublicationDocument(id);
			addAtributes(relationIndexDocument, yElement);
			addHierarchyLocations(relationIndexDocument, yElement);
			addRelations(relationIndexDocument, yElement);
		}
		return relationIndexDocument;
	}

	private void addAtributes(PublicationDocument relationIndexDocument, YElement yElement) {
		for (YName yName : yElement.getNames()) {
			String sortKey = yName.getSortKey();
			// A null or empty sort key falls back to the name text, so every attribute carries a
			// sort value.
			if (sortKey == null || sortKey.equals("")) {
				sortKey = yName.getText();
			}
			// The attribute key is the language terminology code followed directly by the name
			// type, with no separator between them.
			relationIndexDocument.addAttribute(yName.getLanguage().getTerminologyCode() + yName.getType(),
					new Sortable(yName.getText(), sortKey));
		}
	}

	private void addHierarchyLocations(PublicationDocument relationIndexDocument, YElement yElement) {
		for (YStructure yStructure : yElement.getStructures()) {
			String level = yStructure.getCurrent().getLevel();
			List<YAncestor> ancestors = yStructure.getAncestors();
			// When ancestors exist, only the last entry of the list is used as the parent
			// reference.
			if (ancestors.size() > 0) {
				YAncestor yAncestor = ancestors.get(ancestors.size() - 1);
				String yAncestorId = null;
				if (yAncestor != null) {
					yAncestorId = yAncestor.getIdentity();
				}
				HierarchyLocation hierarchyLocation = null;
				// A null last ancestor, or one without an identity, gives a location with no
				// parent id.
				if (yAncestorId != null) {
					hierarchyLocation = new HierarchyLocation(yStructure.getHierarchy(), level, yAncestorId);
				} else {
					hierarchyLocation = new HierarchyLocation(yStructure.getHierarchy(), level);
				}
				relationIndexDocument.addHierarchyLocation(hierarchyLocation);
			} else {
				// With no ancestors at all, a fixed marker string is passed as the parent id. Such
				// locations therefore get a parent value, while the null-identity case above gets
				// none.
				HierarchyLocation hierarchyLocation = new HierarchyLocation(yStructure.getHierarchy(), level,
						"__#$%uniqueReferenceId%$#__");
				relationIndexDocument.addHierarchyLocation(hierarchyLocation);
			}
		}
	}

	/**
	 * A relation's id is its toString, its source is the element id and its target is the target's
	 * value. A relation missing any of these four values, or its type, is logged and skipped
	 * without stopping the import.
	 */
	private void addRelations(PublicationDocument relationIndexDocument, YElement yElement) {
		for (YRelation yRelation : yElement.getRelations()) {
			String relationId = yRelation.toString();
			String sourceId = yElement.getId();
			String targetId = null;
			if(yRelation.getTarget()!=null) {
				targetId = yRelation.getTarget().getValue();
			}
			String type = yRelation.getType();
			if(relationId!=null && sourceId!=null && targetId!=null && type!=null) {
				PublicationRelation publicationRelation = new PublicationRelation(relationId, sourceId, targetId, type);
				relationIndexDocument.addRelation(publicationRelation);
			} else {
				log.warn("Incomplite relation: "+yRelation);
			}
		}
	}

	/**
	 * Replaces the service used by later calls to importData.
	 */
	public void setRelationIndexService(RelationIndexService relationIndexService) {
		this.relationIndexService = relationIndexService;
	}

}
