/*
 * Checks that SpringerArticleParser turns one article XML element into a YElement placed under the
 * journal and the publisher held in a two-level ParsingContext. JDOM's SAXBuilder parses the XML
 * from a string constant. The publisher goes into a parent context and the journal into a child
 * context built over it. The test then reads names, the DOI id, the generated element id, the
 * ancestor count and the online date from the first result.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import static org.testng.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.importer.core.converter.jdom.ParsingContext;

public class SpringerArticleParserTest {

    private static final String ARTICLE = "<Article ID=\"s10-1\"><ArticleInfo Language=\"En\" ArticleType=\"OriginalPaper\">"
            + "<ArticleID>1</ArticleID><ArticleDOI>10.1007/s10-1</ArticleDOI>"
            + "<ArticleTitle Language=\"En\">On parsing</ArticleTitle><ArticleTitle Language=\"De\">Vom Parsen</ArticleTitle>"
            + "<ArticleFirstPage>1</ArticleFirstPage><ArticleLastPage>9</ArticleLastPage>"
            + "<ArticleCopyright><CopyrightHolderName>Springer</CopyrightHolderName><CopyrightYear>2009</CopyrightYear></ArticleCopyright>"
            + "<ArticleHistory><OnlineDate><Year>2009</Year><Month>05</Month><Day>17</Day></OnlineDate></ArticleHistory>"
            + "</ArticleInfo></Article>";

    /**
     * Context entries are plain elements that carry only an id and one canonical name in the
     * undetermined language.
     */
    private static YElement named(String id, String name) {
        return new YElement(id).addName(new YName(YLanguage.Undetermined, name, "canonical"));
    }

    @Test
    public void articleOfAJournalBecomesAnElementUnderIt() throws Exception {
        Element xArticle = new SAXBuilder().build(new StringReader(ARTICLE)).getRootElement();
        ParsingContext publisherContext = new ParsingContext();
        publisherContext.put("publisher", named("bwmeta1.element.p", "Springer"));
        // The journal goes into a child context whose constructor takes the publisher context. The
        // two ancestors expected below match these two entries.
        ParsingContext context = new ParsingContext(publisherContext);
        context.put("journal", named("bwmeta1.element.j", "Journal of Parsing"));

        List<YExportable> result = new SpringerArticleParser().parse(xArticle, context);

        YElement article = (YElement) result.get(0);
        assertEquals(article.getOneName("canonical").getText(), "On parsing");
        // The English title comes first and matches the article's language, so it is expected as
        // the canonical name and the German title as the alternative.
        assertEquals(article.getOneName("alternative").getLanguage(), YLanguage.German);
        assertEquals(article.getId("bwmeta1.id-class.DOI"), "10.1007/s10-1");
        // The expected id is recomputed with IdGenerator from the publisher name, the journal
        // name, three nulls, the Article ID attribute and the ArticleID text. The test therefore
        // depends on that argument order, not on a fixed string.
        assertEquals(article.getId(), "bwmeta1.element." + new pl.edu.sybeto.synat.application.model.bwmeta.utils.IdGenerator()
                .generateIdSuffix("Springer", "Journal of Parsing", null, null, null, "s10-1", "1"));
        assertEquals(article.getStructures().get(0).getAncestors().size(), 2);
        assertEquals(article.getDate("online").getYear(), 2009);
    }

}
