/*
 * Checks that the Wiley importer turns a minimal serial article component into exactly one Y
 * element placed under its journal, and that the Wiley filename comparator orders numbered archive
 * names. The article test wires a JAXB element builder with the Wiley object factory, a delegating
 * converter over the serial article and book chapter converters, and the Wiley typed object
 * factory. It then parses the inline XML and checks the element's id, name, hierarchy level and
 * first ancestor.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.springframework.core.io.ByteArrayResource;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbDelegatingObjectConverter;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbObjectConverter;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbYElementBuilder;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.converters.WileyBookChapterConverter;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.converters.WileySerialArticleConverter;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.Component;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.ObjectFactory;

public class WileyArticleBuildTest {

    /**
     * The product-level publication meta carries the journal's DOI and title, and the unit-level
     * one carries the article's DOI; the assertions below expect the id built from the unit DOI
     * "10.1002/art.1" and the ancestor name taken from the product title.
     */
    private static final String XML = "<component type=\"serialArticle\" xml:lang=\"en\"><header>"
            + "<publicationMeta level=\"product\"><doi>10.1002/(ISSN)1</doi><titleGroup><title type=\"main\">Journal of Tests</title></titleGroup></publicationMeta>"
            + "<publicationMeta level=\"unit\"><doi>10.1002/art.1</doi></publicationMeta>"
            + "<contentMeta><titleGroup><title type=\"main\">On testing</title></titleGroup></contentMeta>"
            + "</header></component>";

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void serialArticleBecomesArticleUnderItsJournal() {
        // The raw casts let both converters sit in one list typed for Component, which is why
        // unchecked and raw type warnings are suppressed on the method.
        List<JaxbObjectConverter<Component>> converters = Arrays.asList((JaxbObjectConverter) new WileySerialArticleConverter(),
                (JaxbObjectConverter) new WileyBookChapterConverter());
        JaxbYElementBuilder<Component> builder = new JaxbYElementBuilder<Component>(ObjectFactory.class,
                new JaxbDelegatingObjectConverter<>(converters), new WileyJaxbTypedObjectFactory());

        // The XML is plain ASCII, so the platform charset that getBytes uses does not change the
        // bytes.
        List<YElement> elements = builder.build(new ByteArrayResource(XML.getBytes()));

        assertEquals(elements.size(), 1);
        YElement article = elements.get(0);
        assertEquals(article.getId(), "bwmeta1.element.wiley-10.1002/art.1");
        assertEquals(article.getOneName().getText(), "On testing");
        // The first structure must report the journal article level; its first ancestor is then
        // expected to hold the journal title.
        assertEquals(article.getStructures().get(0).getCurrent().getLevel(), "bwmeta1.level.hierarchy_Journal_Article");
        assertEquals(article.getStructures().get(0).getAncestors().get(0).getOneName().getText(), "Journal of Tests");
    }

    @Test
    public void zeroPaddedFilenamePartsCompareAsDecimals() {
        // With the parts read as 10 and 9, "WILEY.010.zip" must compare greater than
        // "WILEY.009.zip".
        assertTrue(new WileyFilenameComparator().compare("WILEY.010.zip", "WILEY.009.zip") > 0);
    }
}
