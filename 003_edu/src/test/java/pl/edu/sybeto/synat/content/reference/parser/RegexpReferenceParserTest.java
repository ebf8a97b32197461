/*
 * Tests the grammar-driven reference parser on one article and one book citation, checking each
 * extracted field. It also checks that text which is not a reference parses to null rather than to
 * an empty result.
 */
package pl.edu.sybeto.synat.content.reference.parser;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadataType;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationReference;

public class RegexpReferenceParserTest {

	private static final String GRAMMAR = "pl/edu/sybeto/synat/content/reference/references.grammar";

	@Test
	public void parsesArticleReference() throws Exception {
		RegexpReferenceParser parser = new RegexpReferenceParser(GRAMMAR);

		// Article form: authors with initials, then title, abbreviated journal, volume(number), a
		// page range, and the year in parentheses at the end.
		PublicationReference reference = parser.parse("Kowalski, J., Nowak, A.B.: A study of sparse graphs. J. Appl. Math. 12(3), 45-67 (2010)");

		PublicationMetadata parsed = reference.getParsed();
		assertEquals(parsed.getType(), PublicationMetadataType.ARTICLE);
		assertEquals(parsed.getAuthors().size(), 2);
		assertEquals(parsed.getAuthors().get(1).getSurname(), "Nowak");
		// Forenames keep the initials as written in the input, dots included.
		assertEquals(parsed.getAuthors().get(1).getForenames(), "A.B.");
		assertEquals(parsed.getTitle(), "A study of sparse graphs");
		assertEquals(parsed.getJournal(), "J. Appl. Math.");
		assertEquals(parsed.getVolume(), "12");
		assertEquals(parsed.getNumber(), "3");
		assertEquals(parsed.getPageFrom(), "45");
		assertEquals(parsed.getPageTo(), "67");
		assertEquals(parsed.getYear(), "2010");
	}

	@Test
	public void parsesBookAndRejectsOtherText() throws Exception {
		RegexpReferenceParser parser = new RegexpReferenceParser(GRAMMAR);

		// Book form puts the year right after the author and ends with publisher and city
		// separated by a comma.
		PublicationMetadata book = parser.parse("Smith J (2005) Graphs and their uses. Springer, Berlin").getParsed();

		assertEquals(book.getType(), PublicationMetadataType.BOOK);
		assertEquals(book.getPublisher(), "Springer");
		assertEquals(book.getCity(), "Berlin");
		// parse itself returns null here, so a caller has to check the result before calling
		// getParsed.
		assertNull(parser.parse("no reference here"));
	}
}
