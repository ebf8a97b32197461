/*
 * Checks in one test that BibTexExtractor attaches a BibTeX part to the document. It is given a
 * fetcher that returns one article and a factory that supplies the real Y-to-BibEntry converter
 * and BibTeX writer. The journal's name reaches the output only through the StructureBuilder stub,
 * so the assertion on that name shows the structure was built.
 */
package pl.edu.sybeto.synat.importer.bwmeta.converter;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Collections;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibEntryToBibTeXWriter;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibRefTransformerConstants;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.YToBibEntryConverter;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;
import pl.edu.sybeto.synat.importer.core.converter.nodes.ElementFetcher;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;

/**
 * An article whose journal is named only by its id: the first conversion lacks the journal's name,
 * so the extractor builds the element's structure and converts again; the BibTeX attachment then
 * names the journal and becomes the document's main metadata.
 */
public class BibTexExtractorTest {

    @Test
    public void articleWithUnnamedJournalIsWrittenAfterItsStructureIsBuilt() {
        // The article names its journal only by the ancestor id j1 in the journal hierarchy; the
        // journal element that carries the name is reachable only through the structure builder
        // set below.
        YElement article = new YElement("a1").addName(new YName("On trees"));
        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        structure.addAncestor(new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", "j1"));
        structure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article"));
        article.addStructure(structure);
        final YElement journal = new YElement("j1").addName(new YName("Forest Journal"));

        DocumentWithAttachments document = new DocumentWithAttachments(new NativeImportDocument("a1", "publication"));
        // The fetcher is stubbed for this document, so any other argument gets Mockito's default
        // result instead of the article.
        ElementFetcher fetcher = mock(ElementFetcher.class);
        when(fetcher.fetchElement(document)).thenReturn(Collections.<YExportable> singletonList(article));
        MetadataTransformerFactory factory = mock(MetadataTransformerFactory.class);
        // Only these two transformer lookups are stubbed. The real converter and writer do the
        // conversion, so the checked text is genuine BibTeX output.
        when(factory.getWriter(BibRefTransformerConstants.BibEntry, BibRefTransformerConstants.BibTeX)).thenReturn(new BibEntryToBibTeXWriter());
        when(factory.getModelConverter(BwmetaTransformerConstants.Y, BibRefTransformerConstants.BibEntry)).thenReturn(new YToBibEntryConverter());
        BibTexExtractor extractor = new BibTexExtractor();
        extractor.setElementFetcher(fetcher);
        extractor.setTransformerFactory(factory);
        // Anonymous builder that answers j1 with the named journal and null for any other id.
        extractor.setStructureBuilder(new StructureBuilder() {
            @Override
            public YElement getElement(String objectId) {
                return "j1".equals(objectId) ? journal : null;
            }
        });

        // A null process context is enough for this run.
        extractor.process(document, null);

        assertEquals(document.getAttachments().size(), 1);
        DocumentAttachment bibtex = document.getAttachments().iterator().next();
        // The attachment path is the BibTeX format constant under metadata/.
        assertEquals(bibtex.getPath(), "metadata/" + BibRefTransformerConstants.BibTeX);
        // The whole BibTeX text is the failure message, so a mismatch shows what was written.
        assertTrue(new String(bibtex.getData()).contains("journal = {Forest Journal}"), new String(bibtex.getData()));
        // The document's main metadata part must point at the new attachment's path.
        assertEquals(((NativeImportDocument) document.getDocument()).getMainMetadataPart(), bibtex.getPath());
    }
}
