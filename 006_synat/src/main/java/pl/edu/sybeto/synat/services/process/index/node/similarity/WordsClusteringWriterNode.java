/*
 * Stores each item's similarity list in the people index under the words-clustering type, with one
 * service call per item in chunk order. If that call throws a GeneralServiceException, the problem
 * handler receives it as a warning keyed by the item's source node id, and the loop moves on so
 * the rest of the chunk is still written. Any other exception ends the loop and leaves the write
 * method.
 */
package pl.edu.sybeto.synat.services.process.index.node.similarity;

import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityTypeEnum;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.index.model.similarity.SimilarContentItem;

/**
 * {@link ItemWriter} implementation which updates similarity in neo4j.
 *
 */
public class WordsClusteringWriterNode implements ItemWriter<SimilarContentItem> {

    @Autowired
    private PeopleIndexService peopleIndexService;

    
    @Autowired
    private ProblemHandler problemHandler;
    
    
    @Override
    public void write(List<? extends SimilarContentItem> items) throws Exception {
        for(SimilarContentItem item : items) {
            try {
                peopleIndexService.setSimilarContents(item.getSourceNodeId(), SimilarityTypeEnum.WORDS_CLUSTERING, item.getSimilarContents());
            } catch (GeneralServiceException e) {
                problemHandler.handleProblem(LogSeverity.WARN, item.getSourceNodeId(), "WRITE", e);
            }
        }
    }
}
