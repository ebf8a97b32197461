/*
 * Checks that CrossrefServiceImpl turns a works-API JSON record into YElement metadata, with the
 * service pointed at a local HttpServer on a free loopback port. The server starts once before the
 * tests and stops after all of them, and its port goes into the service URL, so the server must be
 * running before getMetadata is called. One DOI path gets the chapter record with status 200, and
 * every other path gets 404 with a plain-text body.
 */
package pl.edu.sybeto.synat.logic.services.crossref;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.sun.net.httpserver.HttpServer;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

/**
 * CrossrefServiceImpl against a stand-in of the Crossref works API on this machine.
 */
public class CrossrefServiceImplTest {

    /**
     * Smallest works record for a book chapter: title, container title, ISBN, page range, one
     * author with one affiliation, and an issued date given as nested date-parts for year 2013,
     * month 5.
     */
    private static final String CHAPTER = "{\"status\":\"ok\",\"message\":{\"DOI\":\"10.1000/ch.1\",\"type\":\"book-chapter\","
            + "\"title\":[\"A chapter\"],\"container-title\":[\"A book\"],\"ISBN\":[\"9780000000002\"],\"page\":\"5-9\","
            + "\"author\":[{\"given\":\"Jan\",\"family\":\"Kowalski\",\"affiliation\":[{\"name\":\"University of Warsaw\"}]}],"
            + "\"issued\":{\"date-parts\":[[2013,5]]}}}";

    private HttpServer server;

    private final CrossrefServiceImpl service = new CrossrefServiceImpl();

    @BeforeClass
    public void startStandIn() throws Exception {
        // Port 0 lets the operating system pick a free port, and the second 0 keeps the default
        // backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/works/", exchange -> {
            // Compares the whole path, so only DOI 10.1000/ch.1 under /works matches, and any
            // other DOI, such as 10.1000/unknown, gets the 404 branch.
            boolean known = exchange.getRequestURI().getPath().equals("/works/10.1000/ch.1");
            byte[] body = (known ? CHAPTER : "Resource not found.").getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL is built from the port actually bound, which can only be read back once the
        // server exists.
        service.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/works");
    }

    @AfterClass
    public void stopStandIn() {
        server.stop(0);
    }

    @Test
    public void shouldReadChapterIntoBookHierarchy() {
        List<YElement> elements = service.getMetadata("10.1000/ch.1");

        // A chapter gives two elements: the chapter first, then the book that contains it.
        assertEquals(elements.size(), 2);
        YElement chapter = elements.get(0);
        assertEquals(chapter.getStructure("bwmeta1.hierarchy-class.hierarchy_Book").getCurrent().getLevel(), "bwmeta1.level.hierarchy_Book_Chapter");
        assertEquals(YModelUtils.getDefaultName(chapter), "A chapter");
        assertEquals(chapter.getId("bwmeta1.id-class.DOI"), "10.1000/ch.1");
        assertEquals(chapter.getDate("issued").getYear(), 2013);
        YContributor author = chapter.getContributors().get(0);
        assertEquals(YModelUtils.fetchSurname(author), "Kowalski");
        // The affiliation is found through the reference the contributor holds, not by its
        // position in the element.
        assertEquals(chapter.getAffiliation(author.getAffiliationRefs().get(0)).getText(), "University of Warsaw");
        YElement book = elements.get(1);
        assertEquals(YModelUtils.getType(book), "bwmeta1.level.hierarchy_Book_Book");
        assertEquals(book.getId("bwmeta1.id-class.ISBN"), "9780000000002");
    }

    @Test
    public void shouldGiveNothingForUnknownDoi() {
        // The 404 path: the service returns an empty list and does not throw.
        assertTrue(service.getMetadata("10.1000/unknown").isEmpty());
    }
}
