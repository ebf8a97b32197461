/*
 * Tests that LicensingTitlegroupsEntitlementParser reads an entitlements configuration text into a
 * map keyed by organization short name. Lines starting with "#" are skipped, an "Entitlement:"
 * line opens a record named by the first word after the colon, and each line after "titlegroups:"
 * contributes its first word as a title group, the rest being a description. Both tests parse the
 * same two-record input and inspect one record each.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertTrue;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;

public class LicensingTitlegroupsEntitlementParserTest {

    /**
     * Matches the four lines listed under titlegroups in the "zatoka" record.
     */
    private final static int CORRECT_TITLE_GROUPS_SIZE = 4;

    @Test
    public void testParseAndCheckFirst() throws Exception {
	// given
	InputStream inputStream = IOUtils.toInputStream("# entitlements.cf\n"
		+ "# This file correlates the titlegroups to which an organization\n"
		+ "# is entitled.\n"
		+ "#\n"		+ "# Note: The sub/unsubscribed-icon entries below reflect the absolute\n"
		+ "# pathname of the gif file, from the html directory as does the\n"
		+ "# reject-url entry.\n"		+ "#\n"
		+ "#   The header, footer, and reject entries represent the relative\n"
		+ "# path to a file, the contents of which is html code, to be included\n"
		+ "# in the template substitution mechanism.\n"
		+ "Entitlement:   els     Elsevier Support\n"
		+ "   reject-url: /reject.html\n"
		+ "   subscribed-icon:    /images/subscribed.gif\n"
		+ "   unsubscribed-icon:  /images/unsubscribed.gif\n"
		+ "   titlegroups:\n"		
		+ "   elsevier        All Elsevier Journals\n"
		+ "Entitlement:   zatoka      Country Wide - Poland\n"
		+ "    header:    templates/default/header_snippet.template\n"
		+ "    footer:    templates/default/footer_snippet.template\n"
		+ "    reject:    templates/default/reject_snippet.template\n"
		+ "    reject-url:    /reject.html\n"
		+ "    subscribed-icon:    /images/subscribed.gif\n"
		+ "    unsubscribed-icon:  /images/unsubscribed.gif\n"
		+ "    titlegroups:\n"		
		+ "   elsevier        All Elsevier Journals\n"
		+ "   cell-backfile       Backfiles Cell Press Journals\n"
		+ "   cell-pas       Cell Press Journals for PAS\n"
		+ "   springer       All Springer Journals\n"
		+ "\n"
		+ "");

	// The second argument is false in both tests; the input has no malformed lines, so only normal
	// parsing is exercised.
	Parser<LicensingTitlegroupsEntitlement> parser = new LicensingTitlegroupsEntitlementParser();
	// when
	Map<String, LicensingTitlegroupsEntitlement> result = parser.parse(inputStream,
		false);
	// expected
	assertNotNull(result);
	// Two entries, els and zatoka: the comment header and attribute lines such as reject-url,
	// header and subscribed-icon add no keys.
	assertEquals(2, result.keySet().size());
	LicensingTitlegroupsEntitlement testingModel = result.get("els");

	assertNotNull(testingModel);
	assertEquals("els", testingModel.getOrganizationName());
	// The "els" list holds only "elsevier", so the following "Entitlement:" line must end that
	// list before the second record's groups begin.
	assertEquals(1, testingModel.getTitleGroups().size());
	// The stored group is the bare first word; the description "All Elsevier Journals" is not part
	// of it.
	assertTrue(testingModel.getTitleGroups().contains("elsevier"));
    }

    @Test
    public void testParseAndCheckSecond() throws Exception {
	// given
	InputStream inputStream = IOUtils.toInputStream("# entitlements.cf\n"
		+ "# This file correlates the titlegroups to which an organization\n"
		+ "# is entitled.\n"
		+ "#\n"		+ "# Note: The sub/unsubscribed-icon entries below reflect the absolute\n"
		+ "# pathname of the gif file, from the html directory as does the\n"
		+ "# reject-url entry.\n"		+ "#\n"
		+ "#   The header, footer, and reject entries represent the relative\n"
		+ "# path to a file, the contents of which is html code, to be included\n"
		+ "# in the template substitution mechanism.\n"
		+ "Entitlement:   els     Elsevier Support\n"
		+ "   reject-url: /reject.html\n"
		+ "   subscribed-icon:    /images/subscribed.gif\n"
		+ "   unsubscribed-icon:  /images/unsubscribed.gif\n"
		+ "   titlegroups:\n"		
		+ "   elsevier        All Elsevier Journals\n"
		+ "Entitlement:   zatoka      Country Wide - Poland\n"
		+ "    header:    templates/default/header_snippet.template\n"
		+ "    footer:    templates/default/footer_snippet.template\n"
		+ "    reject:    templates/default/reject_snippet.template\n"
		+ "    reject-url:    /reject.html\n"
		+ "    subscribed-icon:    /images/subscribed.gif\n"
		+ "    unsubscribed-icon:  /images/unsubscribed.gif\n"
		+ "    titlegroups:\n"		
		+ "   elsevier        All Elsevier Journals\n"
		+ "   cell-backfile       Backfiles Cell Press Journals\n"
		+ "   cell-pas       Cell Press Journals for PAS\n"
		+ "   springer       All Springer Journals\n"
		+ "\n"
		+ "");

	Parser<LicensingTitlegroupsEntitlement> parser = new LicensingTitlegroupsEntitlementParser();
	// when
	Map<String, LicensingTitlegroupsEntitlement> result = parser.parse(inputStream,
		false);
	// expected
	assertNotNull(result);
	assertEquals(2, result.keySet().size());
	// The second record's groups are indented by three spaces while its other attributes use four;
	// all four groups must still be read.
	LicensingTitlegroupsEntitlement testingModel = result.get("zatoka");

	assertNotNull(testingModel);
	assertEquals("zatoka", testingModel.getOrganizationName());
	// The trailing blank line after "springer" must not add an empty group, keeping the size at
	// exactly four.
	assertEquals(CORRECT_TITLE_GROUPS_SIZE, testingModel.getTitleGroups().size());
	assertTrue(testingModel.getTitleGroups().contains("elsevier"));
	assertTrue(testingModel.getTitleGroups().contains("cell-backfile"));
	assertTrue(testingModel.getTitleGroups().contains("cell-pas"));
	assertTrue(testingModel.getTitleGroups().contains("springer"));
    }
}
