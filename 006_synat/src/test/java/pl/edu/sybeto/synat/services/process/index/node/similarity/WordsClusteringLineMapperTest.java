/*
 * Checks how one clustering output line is mapped: the source node id, then its similar contents
 * in order, and null for a line the mapper cannot parse.
 */
package pl.edu.sybeto.synat.services.process.index.node.similarity;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.services.process.index.model.similarity.SimilarContentItem;

public class WordsClusteringLineMapperTest {

    @Test
    public void mapsLineToSimilarContents() throws Exception {
        WordsClusteringLineMapper mapper = new WordsClusteringLineMapper();

        // Input: a source id, a tab, then comma-separated entries of the form content id, colon,
        // number; "doc.b" is the second entry.
        SimilarContentItem item = mapper.mapLine("person-1\tdoc.a-1:3,doc.b:5", 1);

        assertEquals(item.getSourceNodeId(), "person-1");
        assertEquals(item.getSimilarContents().size(), 2);
        assertEquals(item.getSimilarContents().get(1).getContentId(), "doc.b");
        // This line has no tab.
        assertNull(mapper.mapLine("malformed line", 2));
    }
}
