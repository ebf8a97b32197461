/*
 * Fixed-answer SimilarItemProvider that ignores its arguments. find returns a set holding one item
 * with ID urn:quavaza:doc:10000, and findById returns an item with ID urn:quavaza:doc:10001
 * whatever id is requested. Each call builds new anonymous SimilarItem instances.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;
import eu.quavaza.service.deduplication.model.SimilarItem;

import java.util.SortedSet;
import java.util.TreeSet;

public class MockSimilarItemProvider implements SimilarItemProvider<DuplicateDocument,SimilarItem> {

    @Override
    public SortedSet<SimilarItem> find(DuplicateDocument item) {
        SortedSet<SimilarItem> items = new TreeSet<SimilarItem>();
        items.add(new SimilarItem() {
            public String getId() {
                return "urn:quavaza:doc:10000";
            }
        });
        return items;
    }

    @Override
    public SimilarItem findById(String id) {
        return new SimilarItem() {
            public String getId() {
                return "urn:quavaza:doc:10001";
            }
        };
    }
}
