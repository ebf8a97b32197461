package pl.edu.sybeto.model.transformers.bwmeta.y;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRichText;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

public class BwmetaRoundTripTest {

	@Test
	public void writtenElementReadsBackEqual() {
		YRichText html = new YRichText(Arrays.<YRichText.Part> asList(
				new YRichText.Node("http://www.w3.org/1999/xhtml", "html").addPart(new YRichText.Leaf("a < b & c"))));
		YElement element = new YElement("bwmeta1.element.a1")
				.addName(new YName(YLanguage.Polish, "Tytuł", "canonical"))
				.addName(new YName(YLanguage.English, "Title", "alternative"))
				.addDescription(new YDescription(YLanguage.Undetermined, html, "abstract"))
				.addId(new YId("bwmeta1.id-class.DOI", "10.1000/1"))
				.addAttribute(new YAttribute("source", "a.zip").addAttribute("entry", "x.xml"))
				.addDate(new YDate("published", 2001, 5, 17, null))
				.addLanguage(YLanguage.Polish)
				.addContributor(new YContributor("author", false).addName(new YName(YLanguage.NoLinguisticContent, "Kowalski", "surname"))
						.addAffiliationRef("aff1").addAttribute("contact-email", "k@example.org"))
				.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal")
						.addAncestor(new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", "bwmeta1.element.j1")
								.addName(new YName(YLanguage.English, "Journal", "canonical")).addId(new YId("bwmeta1.id-class.ISSN", "1234-5678")))
						.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article", "3")))
				.addContent(new YContentFile("f1", "full-text", "application/pdf", Arrays.asList("a/f1.pdf")));

		String xml = new YToBwmeta2_1Transformer().write(element, "no-document");
		List<YExportable> read = new Bwmeta2_1ToYTransformer().read(xml);

		assertFalse(xml.startsWith("<?xml"));
		assertEquals(read, Arrays.<YExportable> asList(element));
		assertEquals(((YElement) read.get(0)).getStructure("bwmeta1.hierarchy-class.hierarchy_Journal")
				.getAncestor("bwmeta1.level.hierarchy_Journal_Journal").getId("bwmeta1.id-class.ISSN"), "1234-5678");
	}
}
