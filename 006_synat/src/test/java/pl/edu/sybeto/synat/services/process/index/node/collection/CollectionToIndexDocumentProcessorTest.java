/*
 * Checks that contributorUid lists the creator and the editor but not a follower, in the order the
 * users were added. The collection service is mocked to return a collection with one user per
 * role. The contributor values are then gathered from the produced document's fields.
 */
package pl.edu.sybeto.synat.services.process.index.node.collection;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.collections.process.CollectionIndexProcessInputData;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;

public class CollectionToIndexDocumentProcessorTest {

    @Test
    public void onlyCreatorAndEditorsAreContributors() {
        CollectionData collection = new CollectionData("c1", "Welding papers");
        collection.addUser("owner", CollectionRole.CREATOR);
        collection.addUser("editor", CollectionRole.EDITOR);
        // FOLLOWER is passed as a plain string rather than a CollectionRole; it is the role the
        // processor must leave out of contributorUid.
        collection.addUser("reader", "FOLLOWER");
        CollectionService collections = mock(CollectionService.class);
        when(collections.fetchCollection("c1")).thenReturn(collection);
        CollectionToIndexDocumentProcessor processor = new CollectionToIndexDocumentProcessor();
        processor.setCollectionService(collections);

        FulltextIndexDocument document = processor.process(new CollectionIndexProcessInputData("c1", null, null));

        List<String> contributors = new ArrayList<String>();
        for (FulltextDocumentField field : document.getFields()) {
            if ("contributorUid".equals(field.getName())) {
                contributors.add(field.getStringValue());
            }
        }
        // Comparing as lists also fixes the order: owner before editor, as added.
        assertEquals(contributors, Arrays.asList("owner", "editor"));
    }
}
