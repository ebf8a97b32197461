/*
 * Deletes from the fulltext index every document id passed in, making one delete call per list in
 * the chunk.
 */
package pl.edu.sybeto.synat.logic.services.fulltext;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;

/**
 * Fulltext Cleaner Item Writer 
 * 
 *
 */
public class FulltextCleanerWriter implements ItemWriter<List<String>> {

    private FulltextIndexService fulltextIndexService;

    public FulltextCleanerWriter(FulltextIndexService fulltextIndexService) {
        this.fulltextIndexService = fulltextIndexService;
    }

    @Override
    public void write(List<? extends List<String>> ids) throws Exception {
        // Each element is one processor result, meaning the ids from one page. Lists are deleted
        // one at a time, and an empty list is still passed on.
        for (List<String> idList : ids) {
            fulltextIndexService.deleteDocuments(idList);
        }
    }

}
