/*
 * Checks one parser built from the grammar resource on path and sort-key rules: "Ludwig van
 * Beethoven" splits into forenames and surname, and both comma order and initials-first order
 * normalize to one lowercase key.
 */
package pl.edu.sybeto.synat.content.authors.impl;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.content.bibmeta.model.PublicationAuthor;

public class RegexpAuthorParserTest {

	private static final String GRAMMAR = "pl/edu/sybeto/synat/content/authors/authors.grammar";

	@Test
	public void normalizesBothNameOrders() throws Exception {
		RegexpAuthorParser parser = new RegexpAuthorParser(GRAMMAR);

		PublicationAuthor author = parser.parse("Ludwig van Beethoven");

		assertEquals(author.getForenames(), "Ludwig");
		assertEquals(author.getSurname(), "van Beethoven");
		// The sort key drops the particle "van" that the surname keeps, and "de la" is dropped the
		// same way below.
		assertEquals(author.getSortKey(), "Beethoven");
		assertEquals(parser.normalize("Kowalski, Jan Maria"), "j m kowalski");
		assertEquals(parser.normalize("J. M. Kowalski"), "j m kowalski");
		assertEquals(parser.getSurnameSortKey("de la Cruz"), "Cruz");
	}
}
