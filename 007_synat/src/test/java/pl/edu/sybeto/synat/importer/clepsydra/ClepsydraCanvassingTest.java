/*
 * Runs ClepsydraCanvassingNextQueryProcessor over a fake client and saver to check paging: the
 * first query is the one given, a page with a nextPageToken causes one more fetch, and each
 * fetched page reaches the saver as its full XML. Both fakes record into lists that the assertions
 * read afterwards.
 */
package pl.edu.sybeto.synat.importer.clepsydra;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraInputStreamClient;
import pl.edu.sybeto.synat.importer.clepsydra.api.saver.ClepsydraSaver;
import pl.edu.sybeto.synat.importer.clepsydra.client.ClepsydraCanvassingNextQueryProcessor;
import pl.edu.sybeto.synat.importer.clepsydra.client.ClepsydraCanvassingProcessor;

public class ClepsydraCanvassingTest {

    /**
     * With nextToken null the nextPageToken element is left out, which marks the last page.
     */
    private static String page(String nextToken, String recordId) {
        return "<recordQueryResult><token>t</token><expirationDate>2030-01-01</expirationDate>"
                + (nextToken == null ? "" : "<nextPageToken>" + nextToken + "</nextPageToken>")
                + "<record><id>" + recordId + "</id></record></recordQueryResult>";
    }

    @Test
    public void followsNextPageTokensAndSavesEveryPageWhole() {
        final List<String> queries = new ArrayList<String>();
        ClepsydraInputStreamClient client = new ClepsydraInputStreamClient() {
            @Override
            public InputStream fetchData(String query) {
                queries.add(query);
                // A query containing "p2" gets the last page with record r2; every other query
                // gets the first page, which points to token "p2" and holds record r1, so exactly
                // two fetches are expected.
                return new ByteArrayInputStream((query.contains("p2") ? page(null, "r2") : page("p2", "r1")).getBytes());
            }
        };
        final List<String> saved = new ArrayList<String>();
        ClepsydraSaver saver = new ClepsydraSaver() {
            // The stream is kept whole as text, so the assertions can tell a saved page apart from
            // separately saved records.
            @Override
            public void save(InputStream data) {
                try {
                    saved.add(IOUtils.toString(data, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void save(String id, String data) {
                saved.add(data);
            }
        };

        new ClepsydraCanvassingNextQueryProcessor(new ClepsydraCanvassingProcessor(client, saver)).process("records");

        // The second query is the one built from token "p2"; only its count is checked, not its
        // exact form.
        assertEquals(queries.size(), 2);
        assertEquals(queries.get(0), "records");
        assertEquals(saved.size(), 2);
        // The saved text must start with the page's root element, showing the page was passed
        // whole, not split into records.
        assertTrue(saved.get(0).startsWith("<recordQueryResult>") && saved.get(0).contains("<id>r1</id>"), saved.get(0));
        assertTrue(saved.get(1).contains("<id>r2</id>"), saved.get(1));
    }
}
