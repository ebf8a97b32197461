/*
 * Unit test of turning a parsed reference into a fulltext index document. A reference string is
 * parsed with the grammar-based parser and given one identifier. The builder's output is then
 * checked for normalized author, journal, year, volume, first page and identifier fields. Fields
 * are flattened to name=value strings, so the check is an unordered containment test and extra
 * fields do not fail it.
 */
package pl.edu.sybeto.synat.content.reference;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.content.abbreviations.impl.JDBCAbbreviationDirectory;
import pl.edu.sybeto.synat.content.authors.impl.RegexpAuthorParser;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationId;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;
import pl.edu.sybeto.synat.content.reference.parser.RegexpReferenceParser;

public class MetadataIndexDocumentBuilderImplTest {

	@Test
	public void indexesParsedReferenceUnderNormalizedKeys() throws Exception {
		MetadataIndexDocumentBuilderImpl builder = new MetadataIndexDocumentBuilderImpl();
		builder.setAbbreviationDirectory(new JDBCAbbreviationDirectory());
		builder.setAuthorParser(new RegexpAuthorParser("pl/edu/sybeto/synat/content/authors/authors.grammar"));
		PublicationMetadata metadata = new RegexpReferenceParser("pl/edu/sybeto/synat/content/reference/references.grammar")
				.parse("Kowalski J, Nowak A.B. (2010) A study of sparse graphs. Journal of Applied Mathematics 12:45-67").getParsed();
		// The expected document id is this identifier's value alone, while the identifier field
		// expected below joins its type and value with a colon.
		metadata.setIds(Arrays.asList(new PublicationId("bwmeta1.id-class.BWMETA1", "bwmeta1.element.r1")));

		FulltextIndexDocument document = builder.build(metadata);

		assertEquals(document.getId(), "bwmeta1.element.r1");
		Set<String> fields = new HashSet<String>();
		for (FulltextDocumentField field : document.getFields()) {
			// Joining name and value keeps repeated field names, such as the two authorNorm
			// entries, as separate set elements.
			fields.add(field.getName() + "=" + field.getStringValue());
		}
		// Authors are expected lower-cased with dots dropped and forenames first: "Nowak A.B."
		// becomes "a b nowak". The failure message lists every field that was found.
		assertTrue(fields.containsAll(Arrays.asList("authorNorm=j kowalski", "authorNorm=a b nowak", "journalHash=jam",
				"year=2010", "volume=12", "pageFrom=45", "identifier=bwmeta1.id-class.BWMETA1:bwmeta1.element.r1")), fields.toString());
	}
}
