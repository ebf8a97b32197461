/*
 * Reads one fixed PW article XML with the "pw-" id prefix and checks the single element produced:
 * ids built from the prefix and source ids, the trimmed title, the author, the DOI, the keywords
 * and the journal-article level.
 */
package pl.edu.sybeto.synat.application.model.pwrepo;

import static org.testng.Assert.assertEquals;

import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.model.PrefixIdHint;

public class PWXmlArticleToYModelReaderTest {

    private static final String XML = "<l:article xmlns:l=\"http://ii.pw.edu.pl/lib\"><id>a1</id>"
            + "<l:author><id>p7</id><name>Jan</name><surname>Kowalski</surname></l:author>"
            + "<title> Sieci neuronowe </title><doi>10.1/xyz</doi><url>http://repo/a1.pdf</url>"
            + "<abstractEN>Neural nets.</abstractEN><keywordsPL>sieci, uczenie</keywordsPL></l:article>";

    @Test
    public void readsArticleIntoJournalArticleElement() throws Exception {
        List<YExportable> result = new PWXmlArticleToYModelReader().read(XML, new PrefixIdHint("pw-"));

        assertEquals(result.size(), 1);
        YElement element = (YElement) result.get(0);
        // The id is the prefix, then "bwmeta1.element.passim-", then the article's own id "a1".
        assertEquals(element.getId(), "pw-bwmeta1.element.passim-a1");
        // The XML title has spaces around it; the reader is expected to trim them.
        assertEquals(element.getOneName().getText(), "Sieci neuronowe");
        YContributor author = element.getContributors().get(0);
        assertEquals(author.getIdentity(), "pw-bwmeta1.person.passim-p7");
        // The surname is expected as the second name (index 1), after the forename "Jan".
        assertEquals(author.getNames().get(1).getText(), "Kowalski");
        assertEquals(element.getIds().get(0).getValue(), "10.1/xyz");
        // "sieci, uczenie" is expected to be split on the comma into two keywords.
        assertEquals(element.getTagLists().get(0).getValues().size(), 2);
        assertEquals(element.getStructures().get(0).getCurrent().getLevel(), "bwmeta1.level.hierarchy_Journal_Article");
    }
}
