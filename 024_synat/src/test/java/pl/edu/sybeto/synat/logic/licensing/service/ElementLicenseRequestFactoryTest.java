/*
 * Checks that a license request for an article takes its ISSN and issued date from the journal
 * ancestor in its hierarchy structure, and takes its policy from the element's licensingPolicy
 * tag.
 */
package pl.edu.sybeto.synat.logic.licensing.service;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import org.joda.time.LocalDate;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementIdentifier;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElementType;
import pl.edu.sybeto.synat.logic.services.repository.constants.licensing.policy.LicensingPolicyType;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class ElementLicenseRequestFactoryTest {

	@Test
	public void shouldTakeIdentifiersAndDateFromTheJournal() {
		YAncestor journal = new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", "journal-1");
		journal.addId(new YId("bwmeta1.id-class.ISSN", "1234-567x"));
		journal.addDate(new YDate("issued", 2010, 3, 1, null));
		YElement article = new YElement("article-1");
		article.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").addAncestor(journal));
		ElementMetadata metadata = new ElementMetadata("article-1", "1", article);
		// The tag value "titlegroups" is expected to map to the ORGANISATIONS policy asserted
		// below.
		metadata.getTags().add("licensingPolicy:titlegroups");

		ElementLicenseRequest request = new ElementLicenseRequestFactory().createRequest(metadata);

		assertEquals(request.getElementId(), "article-1");
		assertEquals(request.getLicensingPolicy(), LicensingPolicyType.ORGANISATIONS);
		// The ISSN is expected in normalised form: "1234-567x" loses its hyphen and its last
		// character becomes upper case.
		assertTrue(request.getIdentifiers().contains(new CollectionElementIdentifier(CollectionElementType.ISSN, "1234567X")));
		// The journal's issued date, 2010-03-01, is expected as the element date at midnight of
		// that day in the default time zone.
		assertEquals(request.getElementDate(), new LocalDate(2010, 3, 1).toDate());
	}
}
