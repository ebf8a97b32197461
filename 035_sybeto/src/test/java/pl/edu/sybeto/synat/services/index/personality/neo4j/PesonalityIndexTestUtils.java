/*
 * Shared helpers for the personality index tests. They build a fixed set of eleven contributions
 * across four person ids, collect every page of a contributions query by following next tokens,
 * and count a person profile node's outgoing reference relationships in the Neo4j graph inside a
 * transaction.
 */
package pl.edu.sybeto.synat.services.index.personality.neo4j;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.neo4j.graphdb.Direction;
import org.neo4j.graphdb.DynamicRelationshipType;
import org.neo4j.graphdb.Node;
import org.neo4j.graphdb.Relationship;
import org.neo4j.graphdb.Transaction;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.PersonalityIndexSearchResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.ReferenceRelation;

/**
 * Shared data set and helpers of the personality index tests.
 */
public class PesonalityIndexTestUtils {

    /**
     * testId1_1@testSource1: 5 contributions by author "test4", numbers 0-4 (documents 5, 4, 3, 1, 2);
     * testId1_6@testSource1: 3 by author "3"; testId1_2@testSource2: 2; testId1_1@testSource2: 1.
     */
    public static PersonalityIndexDocument[] prepareData() {
        List<PersonalityIndexDocument> data = new ArrayList<PersonalityIndexDocument>();
        // Contribution i goes to document documents[i] with number i, so number 0 is document 5
        // and number 3 is document 1.
        String[] documents = { "5", "4", "3", "1", "2" };
        for (int i = 0; i < documents.length; i++) {
            data.add(new Contribution("testId1_1@testSource1", documents[i], "Author", i).addPublicationAttribute("author", "test4")
                    .addPublicationAttribute("number", String.valueOf(i)));
        }
        // Document ids are built as "6" + i, giving 60, 61 and 62.
        for (int i = 0; i < 3; i++) {
            data.add(new Contribution("testId1_6@testSource1", "6" + i, "Author", i).addPublicationAttribute("author", "3")
                    .addPublicationAttribute("number", String.valueOf(i)));
        }
        // Document ids 70 and 71; these two carry no number attribute.
        for (int i = 0; i < 2; i++) {
            data.add(new Contribution("testId1_2@testSource2", "7" + i, "Author", i).addPublicationAttribute("author", "test2"));
        }
        data.add(new Contribution("testId1_1@testSource2", "80", "Author", 0).addPublicationAttribute("author", "test1"));
        return data.toArray(new PersonalityIndexDocument[data.size()]);
    }

    /**
     * Collects every page of a contributions query by following the next token.
     */
    public static PersonalityIndexSearchResult getAllItems(PersonalityIndexQuery<FetchPersonContributionsResult> query, PersonalityIndex personalityIndex) {
        List<Contribution> items = new ArrayList<Contribution>();
        FetchPersonContributionsResult page = personalityIndex.performSearch(query);
        // The total comes from the first page and is kept as given; it is not recounted from the
        // collected items.
        int totalCount = page.getTotalCount();
        // Stops at a page with no items or after a page without a next token; an empty first page
        // gives an empty list.
        while (page != null && !page.getItemsOnPage().isEmpty()) {
            items.addAll(page.getItemsOnPage());
            // Each further page is fetched with the same query plus the previous page's token.
            page = page.getNextToken() == null ? null : personalityIndex.performSearch(query, page.getNextToken());
        }
        // The result carries no next token because all pages are already in it.
        return new FetchPersonContributionsResult(items, totalCount, null);
    }

    /**
     * Asserts how many contributions the person profile element refers to.
     */
    public static void checkAmountOfContributionsForPersonProfileElement(Element personProfileElement, int amount, Neo4jOperations template) {
        // Reading relationships through the embedded API needs a transaction, which is closed in
        // finally even when the assertion fails.
        Transaction tx = template.getGraphDatabase().beginTx();
        try {
            Node node = template.getNode(personProfileElement.getNodeId());
            int count = 0;
            // Counts only outgoing relationships of the ReferenceRelation type; incoming
            // relationships and other types are left out.
            for (@SuppressWarnings("unused") Relationship r : node.getRelationships(DynamicRelationshipType.withName(ReferenceRelation.TYPE), Direction.OUTGOING)) {
                count++;
            }
            assertEquals(count, amount);
            // Marked successful only after the assertion passes, so a failed count skips this and
            // the close rolls back.
            tx.success();
        } finally {
            tx.close();
        }
    }
}
