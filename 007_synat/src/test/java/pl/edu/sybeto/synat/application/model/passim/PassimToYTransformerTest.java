/*
 * Checks two readings of Passim XML. An Article record becomes a journal article element with its
 * id, title, DOI, English abstract and a single content entry. A Bachelor record yields something
 * other than a YPerson. Each test reads an inline record and inspects the first element returned.
 */
package pl.edu.sybeto.synat.application.model.passim;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YPerson;

/**
 * A Passim article record read into a journal article element: id, title, DOI, abstracts and
 * its full text's location. A bachelor thesis is not read as a person.
 */
public class PassimToYTransformerTest {

    @Test
    public void articleBecomesJournalArticleElement() {
        String xml = "<passim:Article xmlns:passim=\"http://passim.pl/types\">"
                + "<passim:Id><passim:value>art_1</passim:value></passim:Id>"
                + "<passim:Title><passim:value>Kelsenian  Theory of the State</passim:value></passim:Title>"
                + "<passim:AbstractEN><passim:value>About the state.</passim:value></passim:AbstractEN>"
                + "<passim:Doi><passim:value>10.1000/1</passim:value></passim:Doi>"
                + "<passim:url><passim:value>http://127.0.0.1/files/art_1.pdf</passim:value></passim:url>"
                + "</passim:Article>";

        List<YExportable> read = new PassimToYTransformer().read(xml);

        YElement article = (YElement) read.get(0);
        assertEquals(article.getId(), "art_1");
        // The source title has two spaces after Kelsenian and the expected text has one, so the
        // reader is expected to collapse runs of whitespace.
        assertEquals(article.getOneName().getText(), "Kelsenian Theory of the State");
        assertEquals(article.getId("bwmeta1.id-class.DOI"), "10.1000/1");
        assertEquals(article.getStructures().get(0).getCurrent().getLevel(), "bwmeta1.level.hierarchy_Journal_Article");
        assertEquals(article.getDescriptions().get(0).getText(), "About the state.");
        // The url value is expected to become exactly one content entry.
        assertEquals(article.getContents().size(), 1);
    }

    @Test
    public void bachelorThesisIsNotReadAsPerson() {
        String xml = "<passim:Bachelor xmlns:passim=\"http://passim.pl/types\">"
                + "<passim:Id><passim:value>bac_1</passim:value></passim:Id>"
                + "</passim:Bachelor>";

        List<YExportable> read = new PassimToYTransformer().read(xml);

        assertFalse(read.get(0) instanceof YPerson);
    }
}
