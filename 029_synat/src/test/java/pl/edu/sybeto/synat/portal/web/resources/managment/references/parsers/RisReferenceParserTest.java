/*
 * Feeds RIS text to RisReferenceParser and checks the BibEntry list it returns. A second test
 * checks the failure on a record that has no ER line.
 */
package pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers;

import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

public class RisReferenceParserTest {

    private final RisReferenceParser parser = new RisReferenceParser();

    @Test
    public void shouldParseEachRecord() {
        // There are two records, each ended by "ER  - ": a JOUR with two AU lines and a BOOK.
        String ris = "TY  - JOUR\nAU  - Lee, Chung-Yee\nAU  - Lei, Lei\nTI  - Multiple-Project Scheduling\nJO  - Annals of Operations Research\nPY  - 2001\nER  - \n"
                + "TY  - BOOK\nTI  - A book\nER  - \n";

        Assert.assertTrue(parser.isAplicable(ris, "", ""));
        List<BibEntry> entries = parser.parseReference(ris);

        Assert.assertEquals(entries.size(), 2);
        // TY JOUR is expected to map to "article" and BOOK to "book", TI to title and JO to
        // journal, with both AU lines kept under author.
        Assert.assertEquals(entries.get(0).getType(), "article");
        Assert.assertEquals(entries.get(0).getFirstFieldValue("title"), "Multiple-Project Scheduling");
        Assert.assertEquals(entries.get(0).getFirstFieldValue("journal"), "Annals of Operations Research");
        Assert.assertEquals(entries.get(0).getFields().get("author").size(), 2);
        Assert.assertEquals(entries.get(1).getType(), "book");
    }

    /**
     * The record has no closing ER line, so TransformationException is expected.
     */
    @Test(expectedExceptions = TransformationException.class)
    public void shouldRejectUnterminatedRecord() {
        parser.parseReference("TY  - JOUR\nTI  - No end\n");
    }
}
