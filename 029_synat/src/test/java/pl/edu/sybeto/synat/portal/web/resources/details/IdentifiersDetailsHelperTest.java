/*
 * Builds an article whose journal ancestor carries ISSN, EISSN and DOI, and gives the article its
 * own ISSN and DOI. It then checks the map that collectIdentifiers returns, keyed by the id class
 * without its "bwmeta1.id-class." prefix.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.util.Arrays;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/** Identifiers shown on a detail page: the element's own win over its journal's, each shown formatted. */
public class IdentifiersDetailsHelperTest {

	@Test
	public void elementIdentifiersOverrideJournalOnes() {
		YAncestor journal = new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", "bwmeta1.element.journal");
		journal.addId(new YId("bwmeta1.id-class.ISSN", "11112222")).addId(new YId("bwmeta1.id-class.EISSN", "3333-444x"))
				.addId(new YId("bwmeta1.id-class.DOI", "10.1/journal"));
		// The journal is reached through a structure of the journal hierarchy that holds it as an
		// ancestor.
		YElement element = new YElement("bwmeta1.element.article").addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").addAncestor(journal));
		element.addId(new YId("bwmeta1.id-class.ISSN", "5555 6666")).addId(new YId("bwmeta1.id-class.DOI", "10.1/article"));

		Map<String, IdentifiersData> identifiers = IdentifiersDetailsHelper.collectIdentifiers(element);

		// The article's "5555 6666" is shown as "5555-6666". Its level is empty because the
		// identifier belongs to the element itself.
		assertEquals(identifiers.get("ISSN").getValues(), Arrays.asList("5555-6666"));
		assertEquals(identifiers.get("ISSN").getLevel(), "");
		// EISSN exists only on the journal, so it keeps the journal's level, and its lower-case x
		// becomes X.
		assertEquals(identifiers.get("EISSN").getValues(), Arrays.asList("3333-444X"));
		assertEquals(identifiers.get("EISSN").getLevel(), "bwmeta1.level.hierarchy_Journal_Journal");
		assertEquals(identifiers.get("DOI").getValues(), Arrays.asList("10.1/article"));
		// No ISBN is given, so no key is expected, not even an empty entry.
		assertFalse(identifiers.containsKey("ISBN"));
	}
}
