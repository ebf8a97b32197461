/*
 * Base for paged result iterators: it walks a raw iterator of graph entries, turns each into a
 * search result item and collects one page. getResult first lets the subclass skip entries, then
 * reads up to pageCount more items from the same iterator, so the skip must consume exactly what
 * precedes the page. Subclasses decide how a raw entry becomes an Element, using one of the two
 * conversion helpers here. Each item combines a PublicationDocument, the relation description
 * chosen for the query, and the query's retrieval types.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.neo4j.graphdb.Path;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationIndexQuery;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationDescription;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.relations.result.RelationIndexSearchResultItem;
import pl.edu.sybeto.synat.services.index.relations.neo4j.converters.ElementToPublicationDocumentConverter;
import pl.edu.sybeto.synat.services.index.relations.neo4j.converters.ElementToRelationDescriptionConverter;
import pl.edu.sybeto.synat.services.index.relations.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.relations.neo4j.selectors.RelationDescriptionSelectorImpl;

public abstract class AbstractIterator implements ResultsIterator {

    /**
     * Shared with subclasses and consumed as pages are read; entries taken while skipping are no
     * longer available to the page that follows.
     */
    protected Iterator<?> iterator;
    private int pageCount = 0;
    /**
     * Passed unchanged into every result; it is not recomputed from the entries read.
     */
    private int totalCount = 0;
    protected Neo4jOperations template;

    public AbstractIterator(Iterator<?> iterator, int pageCount, int totalCount, Neo4jOperations template) {
        super();
        this.iterator = iterator;
        this.pageCount = pageCount;
        this.totalCount = totalCount;
        this.template = template;
    }

    abstract protected void skipElements(RelationIndexQuery relationIndexQuery);

    abstract protected Element getNextFromInnerIterator();
    
    @Override
    public RelationIndexSearchResult getResult(RelationIndexQuery relationIndexQuery) {
	    
        skipElements(relationIndexQuery);
        return getResultsForPage(pageCount, relationIndexQuery);
    }
    
    protected RelationIndexSearchResult getResultsForPage(int localPageCount, RelationIndexQuery relationIndexQuery) {

        String token = null;
        List<RelationIndexSearchResultItem> items = new ArrayList<RelationIndexSearchResultItem>();
        // The counter rises only when an item is added, so the two marker ids don't count toward
        // the page, and the loop ends early once the iterator runs out. For a page of 3 over
        // entries A, marker, B, C, the page holds A, B and C and four entries are consumed.
        for (int index = 0; index < localPageCount && iterator.hasNext(); ) {

            Element e = getNextFromInnerIterator();
            // Set for every entry read, markers included, so the token ends as the node id of the
            // last consumed entry, or stays null if nothing was read.
            token = e.getNodeId().toString();  
            if (!"__#$%uniqueReferenceId%$#__".equals(e.getId()) && !"__#$%uniqueReferenceIdForLostNodes%$#__".equals(e.getId())) {
                PublicationDocument publicationDocument = new ElementToPublicationDocumentConverter(template, relationIndexQuery.getRetrievedData()).convert(e);
                List<RelationDescription> relationDescriptions = new ElementToRelationDescriptionConverter(template).convert(e);
                // From all of the element's relation descriptions, the selector picks the one that
                // fits the query.
                RelationDescription selectedRelationDescription = new RelationDescriptionSelectorImpl().getRelationDescription(relationIndexQuery, relationDescriptions);
                RelationIndexSearchResultItem converrtedItem = convertRelationDescriptionsToItems(publicationDocument, selectedRelationDescription, relationIndexQuery.getRetrievedData());
                items.add(converrtedItem);
                index++;
            }
        }
        
        return new RelationIndexSearchResult(items, totalCount, token);
    }
    
    private RelationIndexSearchResultItem convertRelationDescriptionsToItems(PublicationDocument publicationDocument, 
    		RelationDescription relationDescription, RelationDataType... relationDataType) {
        Set<RelationDataType> relationDataTypeSet = new HashSet<RelationDataType>();
        if (relationDataType != null) {
            relationDataTypeSet = new HashSet<RelationDataType>(Arrays.asList(relationDataType));    
        }

        RelationIndexSearchResultItem relationIndexSearchResultItem = null;

        // With no retrieval types the item carries only the document id; otherwise it carries the
        // whole document, whose filled parts follow the same types.
        if (relationDataTypeSet.isEmpty()) {
        	relationIndexSearchResultItem = new RelationIndexSearchResultItem(publicationDocument.getId(),
        			relationDescription);
        }
        else {
        	relationIndexSearchResultItem = new RelationIndexSearchResultItem(publicationDocument,
        			relationDescription);
        }
        
        return relationIndexSearchResultItem;
    }
    
    protected Element convertToElementFromRelation() {
        // Raw entries here are traversal paths, and the result is the node the path ends at (on an
        // incoming traversal the last relationship's end node is the child the path came from).
        Path next = (Path) iterator.next();
        return template.convert(next.endNode(), Element.class);
    }
    
    /**
     * Entries here are nodes themselves, mapped straight to an Element by the template.
     */
    protected Element convertToElementFromNode() {
        Object next = iterator.next();
        return template.convert(next, Element.class);    
    }
}
