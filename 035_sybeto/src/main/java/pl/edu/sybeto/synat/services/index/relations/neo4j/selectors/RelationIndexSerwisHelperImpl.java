/*
 * Each public method opens its own Neo4j transaction and marks it successful only as its last
 * step, so finish in the finally block commits only when nothing threw. Saving a publication
 * always creates a fresh node, then moves other elements' edges from any old node for the same id
 * onto it and deletes the old node. Edges to targets that are not indexed yet wait on the
 * lost-nodes element until updateRelations relinks them. Mapped saves through the template are
 * mixed with raw node and relationship calls, and copy registers raw relationships with the
 * template so both views agree.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.selectors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Relationship;
import org.neo4j.graphdb.Transaction;
import org.neo4j.graphdb.index.Index;
import org.springframework.data.neo4j.support.Neo4jTemplate;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.common.Sortable;
import pl.edu.sybeto.synat.api.services.index.relations.model.HierarchyLocation;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationRelation;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.AncestorRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ContinuatedByRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.ReferencedToRelation;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.AncestorRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ContinuatedByRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.relations.neo4j.repository.ReferencedToRepository;

/**
 * Keeps publications in the relation graph. Every hierarchy location of an element is an incoming
 * ancestor relation: from its ancestor, from the reference element when it has none, or from the
 * reference element for lost nodes when its ancestor is not in the index yet (the relation keeps
 * the wanted id as its target). Relations to publications not indexed yet hang from the lost-nodes
 * element as well; updateRelations moves them to their targets once these are saved. Elements are
 * found through the node index "elementIndexName".
 */
public class RelationIndexSerwisHelperImpl implements RelationIndexSerwisHelper {

    /**
     * Name of the one node index this class writes id, hierarchy, level, parent, name and
     * attribute entries into.
     */
    private static final String INDEX = Element.elementIndexName;

    /**
     * Used on raw relationships to tell ancestor edges apart from reference and continuation
     * edges.
     */
    private static final DynamicRelationshipType ANCESTOR = DynamicRelationshipType.withName(AncestorRelation.TYPE);

    private final ElementRepository elementRepository;
    private final AncestorRepository ancestorRepository;
    private final ReferencedToRepository referencedToRepository;
    private final ContinuatedByRepository continuatedByRepository;
    /**
     * Used for mapped saves and node lookups; copy also casts it to Neo4jTemplate, so the instance
     * passed here must be a Neo4jTemplate.
     */
    private final Neo4jOperations template;
    /**
     * Source of the transactions and of the raw node index.
     */
    private final GraphDatabaseService graphDatabaseService;

    public RelationIndexSerwisHelperImpl(ElementRepository elementRepository, AncestorRepository ancestorRepository,
            ReferencedToRepository referencedToRepository, ContinuatedByRepository continuatedByRepository, Neo4jOperations template,
            GraphDatabaseService graphDatabaseService) {
        this.elementRepository = elementRepository;
        this.ancestorRepository = ancestorRepository;
        this.referencedToRepository = referencedToRepository;
        this.continuatedByRepository = continuatedByRepository;
        this.template = template;
        this.graphDatabaseService = graphDatabaseService;
    }

    @Override
    public void save(RelationIndexDocument relationIndexDocument) {
        // Only PublicationDocument is accepted; other types throw before any transaction is
        // opened.
        if (!(relationIndexDocument instanceof PublicationDocument)) {
            throw new GeneralServiceException("Unsupported document type {}", relationIndexDocument.getClass());
        }
        PublicationDocument document = (PublicationDocument) relationIndexDocument;
        Transaction tx = graphDatabaseService.beginTx();
        try {
            // Fetched before the new element is saved, so a re-saved publication gets a new node
            // and the old one is retired instead of updated in place.
            Element old = elementRepository.findById(document.getId(), template);
            Element element = new Element(document.getId());
            fill(element, document);
            Element saved = template.save(element);
            if (old != null) {
                // Runs before the document's own edges are made: children and incoming relations
                // of the old node move to the new one, while its parent link and outgoing
                // relations are dropped and rebuilt from the document below.
                replaceNode(template.getNode(old.getNodeId()), template.getNode(saved.getNodeId()));
            }
            for (HierarchyLocation location : document.getHierarchyLocations()) {
                saveAncestorRelation(saved, location);
            }
            for (PublicationRelation relation : document.getRelations()) {
                saveRelation(saved, relation.getType(), relation.getTargetId());
            }
            // Indexing comes after the ancestor edges exist, because addToIndex reads the incoming
            // ancestor edges to record parent ids.
            addToIndex(saved);
            addNameToIndex(saved, document);
            tx.success();
        } finally {
            tx.finish();
        }
    }

    /**
     * Copies attributes and hierarchy locations onto the element before its first save.
     */
    private void fill(Element element, PublicationDocument document) {
        for (Object entry : document.getAttributes().entrySet()) {
            Map.Entry<?, ?> attribute = (Map.Entry<?, ?>) entry;
            // Every attribute value must be a Sortable, or the cast throws; with no sort key the
            // value's text also serves as sort key, e.g. value "Ab" with a null sort key stores
            // "Ab" twice, and a null value is stored as the text "null".
            Sortable<?> value = (Sortable<?>) attribute.getValue();
            element.addAttribute(String.valueOf(attribute.getKey()), String.valueOf(value.getValue()),
                    value.getSortKey() != null ? value.getSortKey() : String.valueOf(value.getValue()));
        }
        for (HierarchyLocation location : document.getHierarchyLocations()) {
            element.addHierarchy(location.getHierarchyId());
            element.addLevel(location.getLevelId());
            // The combined hierarchy-and-level property feeds the hierarchyAndLevel index entries
            // written in addToIndex.
            element.addHierarchyAndLevel(Element.convertToProperty(location.getHierarchyId(), location.getLevelId()));
        }
    }

    private void saveAncestorRelation(Element element, HierarchyLocation location) {
        String ancestorId = location.getAncestorId();
        // a root (no ancestor, or the reference id that importers give roots) hangs under the reference element
        Element ancestor = ancestorId == null || Element.uniqueReferenceId.equals(ancestorId) ? referenceElement(Element.uniqueReferenceId)
                : elementRepository.findById(ancestorId, template);
        // Only an ancestor id that is not found reaches here, since referenceElement never returns
        // null for the root reference.
        if (ancestor == null) {
            ancestor = referenceElement(Element.uniqueReferenceIdForLostNodes);
        }
        // The wanted ancestor id is passed even for roots, where it is null or the reference id.
        template.save(new AncestorRelation(ancestor, element, location.getHierarchyId(), location.getLevelId(), ancestorId));
    }

    private void saveRelation(Element element, String type, String targetId) {
        Element target = elementRepository.findById(targetId, template);
        if (target == null) {
            // Kept as a relation from the element to the lost-nodes reference, with the wanted
            // target id, until the target is saved.
            target = referenceElement(Element.uniqueReferenceIdForLostNodes);
        }
        // Any type other than the two relation TYPE constants throws, which aborts the whole save
        // transaction.
        if (ReferencedToRelation.TYPE.equals(type)) {
            template.save(new ReferencedToRelation(element, target, targetId));
        } else if (ContinuatedByRelation.TYPE.equals(type)) {
            template.save(new ContinuatedByRelation(element, target, targetId));
        } else {
            throw new GeneralServiceException("Unsupported relation type {}", type);
        }
    }

    /**
     * Moves the relations other elements have with the old node of a publication (its children,
     * relations pointing to it) to its new node, and deletes the old node with its own relations.
     */
    private void replaceNode(Node oldNode, Node newNode) {
        // An ancestor edge belongs to the old node when it ends there, and any other edge when it
        // starts there; e.g. for parent P, old node O and child C, the edge P to O is dropped,
        // while O to C is recreated as new to C with the same properties.
        for (Relationship r : oldNode.getRelationships()) {
            boolean own = r.isType(ANCESTOR) ? r.getEndNode().equals(oldNode) : r.getStartNode().equals(oldNode);
            if (!own) {
                copy(r, r.getStartNode().equals(oldNode) ? newNode : r.getStartNode(), r.getStartNode().equals(oldNode) ? r.getEndNode() : newNode);
            }
            // Every edge is deleted, copied or not, because Neo4j cannot delete a node that still
            // has relationships.
            r.delete();
        }
        // Drops all index entries of the old node so index lookups stop finding it.
        index().remove(oldNode);
        oldNode.delete();
    }

    private Index<Node> index() {
        // forNodes creates the index on first use, which createIndexesAndStartNodes relies on.
        return graphDatabaseService.index().forNodes(INDEX);
    }

    /**
     * Entries are only added, never cleared first; save calls this once on the freshly created
     * node.
     */
    private void addToIndex(Element element) {
        Node node = template.getNode(element.getNodeId());
        Index<Node> index = index();
        index.add(node, Element.idIndexKey, element.getId());
        for (String hierarchy : element.getHierarchies()) {
            index.add(node, AncestorRelation.fieldHierarchy, hierarchy);
        }
        for (String level : element.getLevels()) {
            index.add(node, AncestorRelation.fieldLevel, level);
        }
        for (String hierarchyAndLevel : element.getHierarchiesAndLevels()) {
            index.add(node, AncestorRelation.fieldHierarchyAndLevel, hierarchyAndLevel);
        }
        for (Relationship r : node.getRelationships(Direction.INCOMING, ANCESTOR)) {
            // The parent id comes from the raw "id" property of the ancestor node; the root
            // reference and lost-nodes parents are skipped, so only real ancestors become parentId
            // entries.
            Object parent = r.getStartNode().getProperty("id", null);
            if (parent != null && !Element.uniqueReferenceId.equals(parent) && !Element.uniqueReferenceIdForLostNodes.equals(parent)) {
                index.add(node, AncestorRelation.parentId, parent);
            }
        }
        for (String key : element.getAttributesKeys()) {
            index.add(node, key, element.getAttribute(key));
            // Each attribute is indexed twice: its value under the key and its sort key under the
            // sorted form of the key.
            index.add(node, Element.convertToSortedIndexKey(key), element.getSortedAttribute(key));
        }
    }

    /**
     * The name of the element (its first attribute: importers give the names of the publication, the first one first)
     * goes under nameIndexKey, its sort key under the sorted form of that key.
     */
    private void addNameToIndex(Element element, PublicationDocument document) {
        // With an empty attribute map no name entry is written.
        Iterator<?> keys = document.getAttributes().keySet().iterator();
        if (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            Node node = template.getNode(element.getNodeId());
            index().add(node, Element.nameIndexKey, element.getAttribute(key));
            index().add(node, Element.convertToSortedIndexKey(Element.nameIndexKey), element.getSortedAttribute(key));
        }
    }

    @Override
    public void delete(Element element) {
        // A null element is ignored and no transaction is opened.
        if (element == null) {
            return;
        }
        Transaction tx = graphDatabaseService.beginTx();
        try {
            Node node = template.getNode(element.getNodeId());
            // Index entries go first, so the publication is no longer found while its edges are
            // being moved.
            index().remove(node);
            // Created here if missing, inside the same transaction.
            Element lost = referenceElement(Element.uniqueReferenceIdForLostNodes);
            Node lostNode = template.getNode(lost.getNodeId());
            // Only outgoing ancestor edges and incoming non-ancestor edges are moved to the lost
            // node with targetId set to this element's id; the element's own parent link and its
            // outgoing relations are simply dropped.
            for (Relationship r : node.getRelationships()) {
                if (r.isType(ANCESTOR) && r.getStartNode().equals(node)) {
                    // children of the deleted element wait for their ancestor to come back
                    copy(r, lostNode, r.getEndNode()).setProperty("targetId", element.getId());
                } else if (!r.isType(ANCESTOR) && r.getEndNode().equals(node)) {
                    // so do relations of other elements to the deleted one
                    copy(r, r.getStartNode(), lostNode).setProperty("targetId", element.getId());
                }
                r.delete();
            }
            // Reached after all its edges are deleted, as Neo4j requires.
            node.delete();
            tx.success();
        } finally {
            tx.finish();
        }
    }

    /**
     * A relationship of the type and properties of the given one between other nodes, known to the repositories of its
     * relation class like the ones saved through the template.
     */
    private Relationship copy(Relationship from, Node start, Node end) {
        // The new edge keeps the old type; the relation class is chosen from it, and any type that
        // is neither ancestor nor reference is treated as continuation.
        Relationship to = start.createRelationshipTo(end, from.getType());
        Class<?> type = from.isType(ANCESTOR) ? AncestorRelation.class
                : ReferencedToRelation.TYPE.equals(from.getType().name()) ? ReferencedToRelation.class : ContinuatedByRelation.class;
        ((Neo4jTemplate) template).postEntityCreation(to, type);
        // All properties are copied, targetId included; callers that need another targetId
        // overwrite it on the returned edge.
        for (String key : from.getPropertyKeys()) {
            to.setProperty(key, from.getProperty(key));
        }
        return to;
    }

    @Override
    public void updateRelations() {
        Transaction tx = graphDatabaseService.beginTx();
        try {
            // Looked up, not created: with no lost-nodes element there is nothing waiting.
            Element lost = elementRepository.findById(Element.uniqueReferenceIdForLostNodes, template);
            if (lost != null) {
                Node lostNode = template.getNode(lost.getNodeId());
                // Edges are collected first so that deleting some in the next loop does not
                // disturb the iteration over the node's relationships.
                List<Relationship> waiting = new ArrayList<Relationship>();
                for (Relationship r : lostNode.getRelationships()) {
                    waiting.add(r);
                }
                for (Relationship r : waiting) {
                    // Edges with no targetId, or whose target is still missing, stay on the lost
                    // node for a later call.
                    Object targetId = r.getProperty("targetId", null);
                    Element target = targetId == null ? null : elementRepository.findById(targetId.toString(), template);
                    if (target != null) {
                        Node targetNode = template.getNode(target.getNodeId());
                        // The lost node is swapped for the target at whichever end it holds: an
                        // ancestor edge from lost to a child becomes target to child, and a
                        // relation from an element to lost becomes element to target.
                        copy(r, r.getStartNode().equals(lostNode) ? targetNode : r.getStartNode(), r.getStartNode().equals(lostNode) ? r.getEndNode() : targetNode);
                        // Among the edges this class creates, only ancestor edges start at the
                        // lost node, so the child now gets the parentId entry that addToIndex
                        // skipped for a lost-nodes parent.
                        if (r.getStartNode().equals(lostNode)) {
                            index().add(r.getEndNode(), AncestorRelation.parentId, targetId);
                        }
                        r.delete();
                    }
                }
            }
            tx.success();
        } finally {
            tx.finish();
        }
    }

    @Override
    public void createIndexesAndStartNodes() {
        Transaction tx = graphDatabaseService.beginTx();
        try {
            // Touching the index creates it if absent; both reference elements are created only
            // when missing, so repeated calls add nothing.
            index();
            referenceElement(Element.uniqueReferenceId);
            referenceElement(Element.uniqueReferenceIdForLostNodes);
            tx.success();
        } finally {
            tx.finish();
        }
    }

    /**
     * The reference element of the given id, created and indexed when missing.
     */
    private Element referenceElement(String id) {
        // Reference elements created here get only the id index entry, unlike publications, which
        // also get hierarchy, level, name and attribute entries.
        Element reference = elementRepository.findById(id, template);
        if (reference == null) {
            reference = template.save(new Element(id));
            index().add(template.getNode(reference.getNodeId()), Element.idIndexKey, id);
        }
        return reference;
    }

}
