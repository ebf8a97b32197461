/*
 * Feeds a sample entitlements configuration text to LicensingTitlegroupsEntitlementParser and
 * checks the map it returns, which is keyed by the organization token after "Entitlement:". Each
 * test builds its own stream from the same text, calls parse with false as the second argument and
 * expects three keys (els, icm, zatoka). It then inspects one entry's organization name and title
 * group set. The text mixes '#' comment lines, a leading space before one header, tab- and
 * space-separated fields and extra keyed lines such as reject-url and header, so the assertions
 * pin down that only the lines listed after "titlegroups:" become title groups.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.AssertJUnit;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;

/**
 * Test class for {@link LicensingTitlegroupsEntitlementParser}.
 * 
 *
 */
public class LicensingTitlegroupsEntitlementParserTest {

	/**
	 * Count of lines listed under "titlegroups:" in the zatoka block: elsevier, cell-backfile,
	 * cell-pas and springer.
	 */
	private static final int CORRECT_TITLE_GROUPS_SIZE = 4;
	
	@Test
	public void testParseAndCheckFirst() throws Exception {
		// IOUtils.toInputStream(String) without a charset is deprecated in Commons IO because it
		// uses the platform default encoding; the text here is plain ASCII, so the encoding cannot
		// change what is parsed.
		@SuppressWarnings("deprecation")
		InputStream inputStream = IOUtils.toInputStream("# entitlements.cf\n" +
				"# This file correlates the titlegroups to which an organization\n" +
				"# is entitled.\n" +
				"#\n" +
				"# Note: The sub/unsubscribed-icon entries below reflect the absolute\n" +
				"# pathname of the gif file, from the html directory as does the\n" +
				"# reject-url entry.\n" +
				"#\n" +
				"#   The header, footer, and reject entries represent the relative\n" +
				"# path to a file, the contents of which is html code, to be included\n" +
				"# in the template substitution mechanism.\n" +
				" Entitlement:   els     Elsevier Support\n" +
				"   reject-url: /reject.html\n" +
				"   subscribed-icon:    /images/subscribed.gif\n" +
				"   unsubscribed-icon:  /images/unsubscribed.gif\n" +
				"   titlegroups:\n" +
				"   elsevier        All Elsevier Journals\n" +
				"Entitlement:\ticm\t\tLab Staff Only\n" +
				"\ttitlegroups:\n" +
				"\telsevier\t\tAll Elsevier Journals\n" +
				"\tcell-all\t\tCell Press Journal\n" +
				"\tebs\t\tElsevier Book Series\n" +
				"\tspringer\t\tAll Springer Journals\n" +
				"Entitlement:   zatoka      Country Wide - Poland\n" +
				"    header:    templates/default/header_snippet.template\n" +
				"    footer:    templates/default/footer_snippet.template\n" +
				"    reject:    templates/default/reject_snippet.template\n" +
				"    reject-url:    /reject.html\n" +
				"    subscribed-icon:    /images/subscribed.gif\n" +
				"    unsubscribed-icon:  /images/unsubscribed.gif\n" +
				"    titlegroups:\n" +
				"   elsevier        All Elsevier Journals\n" +
				"   cell-backfile       Backfiles Cell Press Journals\n" +
				"   cell-pas       Cell Press Journals for Example Academy\n" +
				"   springer       All Springer Journals\n" +
				"\n" +
				"");
		Parser<LicensingTitlegroupsEntitlement> parser = new LicensingTitlegroupsEntitlementParser();
		// parse reads the stream, so each test needs a fresh one; the result maps each
		// organization token to its parsed entitlement.
		Map<String, LicensingTitlegroupsEntitlement> result = parser.parse(inputStream, false);
		
		AssertJUnit.assertNotNull(result);
		// should be 3 elements in the result map
		AssertJUnit.assertEquals(3, result.keySet().size());
		
		// The els header starts with a space and has reject-url and icon lines before
		// "titlegroups:", so it must still be found under the key els.
		LicensingTitlegroupsEntitlement testingModel = result.get("els");
		AssertJUnit.assertNotNull(testingModel);
		AssertJUnit.assertEquals("els", testingModel.getOrganizationName());
		// One group, not four: the reject-url, subscribed-icon and unsubscribed-icon lines must
		// not be counted as title groups.
		AssertJUnit.assertEquals(1, testingModel.getTitleGroups().size());
		AssertJUnit.assertTrue(testingModel.getTitleGroups().contains("elsevier"));
	}
	
	/**
	 * Same input as the first test, but this test checks the last block, whose group lines follow
	 * header, footer and reject lines and are indented differently from its "titlegroups:" line.
	 */
	@Test
	public void testParseAndCheckSecond() throws Exception {
		@SuppressWarnings("deprecation")
		InputStream inputStream = IOUtils.toInputStream("# entitlements.cf\n" +
				"# This file correlates the titlegroups to which an organization\n" +
				"# is entitled.\n" +
				"#\n" +
				"# Note: The sub/unsubscribed-icon entries below reflect the absolute\n" +
				"# pathname of the gif file, from the html directory as does the\n" +
				"# reject-url entry.\n" +
				"#\n" +
				"#   The header, footer, and reject entries represent the relative\n" +
				"# path to a file, the contents of which is html code, to be included\n" +
				"# in the template substitution mechanism.\n" +
				" Entitlement:   els     Elsevier Support\n" +
				"   reject-url: /reject.html\n" +
				"   subscribed-icon:    /images/subscribed.gif\n" +
				"   unsubscribed-icon:  /images/unsubscribed.gif\n" +
				"   titlegroups:\n" +
				"   elsevier        All Elsevier Journals\n" +
				"Entitlement:\ticm\t\tLab Staff Only\n" +
				"\ttitlegroups:\n" +
				"\telsevier\t\tAll Elsevier Journals\n" +
				"\tcell-all\t\tCell Press Journal\n" +
				"\tebs\t\tElsevier Book Series\n" +
				"\tspringer\t\tAll Springer Journals\n" +
				"Entitlement:   zatoka      Country Wide - Poland\n" +
				"    header:    templates/default/header_snippet.template\n" +
				"    footer:    templates/default/footer_snippet.template\n" +
				"    reject:    templates/default/reject_snippet.template\n" +
				"    reject-url:    /reject.html\n" +
				"    subscribed-icon:    /images/subscribed.gif\n" +
				"    unsubscribed-icon:  /images/unsubscribed.gif\n" +
				"    titlegroups:\n" +
				"   elsevier        All Elsevier Journals\n" +
				"   cell-backfile       Backfiles Cell Press Journals\n" +
				"   cell-pas       Cell Press Journals for Example Academy\n" +
				"   springer       All Springer Journals\n" +
				"\n" +
				"");
		Parser<LicensingTitlegroupsEntitlement> parser = new LicensingTitlegroupsEntitlementParser();
		// A new parser and a new stream, so nothing carries over from the first test.
		Map<String, LicensingTitlegroupsEntitlement> result = parser.parse(inputStream, false);
		
		AssertJUnit.assertNotNull(result);
		// should be 3 elements in the result map
		AssertJUnit.assertEquals(3, result.keySet().size());
		
		LicensingTitlegroupsEntitlement testingModel = result.get("zatoka");
		AssertJUnit.assertNotNull(testingModel);
		AssertJUnit.assertEquals("zatoka", testingModel.getOrganizationName());
		// Exactly four groups are expected, so the blank line that closes the input must not add
		// an entry to the zatoka block.
		AssertJUnit.assertEquals(CORRECT_TITLE_GROUPS_SIZE, testingModel.getTitleGroups().size());
		// Only the first token of each group line is stored; descriptions such as "All Springer
		// Journals" must not appear as separate groups.
		AssertJUnit.assertTrue(testingModel.getTitleGroups().contains("elsevier"));
		AssertJUnit.assertTrue(testingModel.getTitleGroups().contains("cell-backfile"));
		AssertJUnit.assertTrue(testingModel.getTitleGroups().contains("cell-pas"));
		AssertJUnit.assertTrue(testingModel.getTitleGroups().contains("springer"));
	}
}
