/*
 * Tests LicensingTitlegroupsOrganizationParser, which reads an organizations configuration text
 * where an "Organization:" line names a record by its first word and the lines after it list host
 * names and IPv4 addresses until a blank line. Each record gets a map of domain parts and an IP
 * tree indexed by octet, the same array shape as in the part tests. The boolean passed to parse
 * decides what a malformed address does: with true the parse throws ParserException, with false it
 * still returns a map. Null or empty input throws, while whitespace-only input yields an empty
 * map.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertFalse;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.DomainPart;

public class LicensingTitlegroupsOrganizationParserTest {

    @Test
    public void correctPassingWithIpPartChecked() throws ParserException,
	    IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	// With true any malformed line would throw; the text from returnCorrectInputStream has none.
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(returnCorrectInputStream(),
		true);
	assertNotNull(result);

	LicensingTitlegroupsOrganization testingModel = result.get("icm");

	assertNotNull(testingModel);
	assertFalse(testingModel.getDomainParts().isEmpty());
	assertNull(testingModel.getIpParts()[203].getOrganizationName());
	assertNull(testingModel.getIpParts()[203].getChildren()[0].getOrganizationName());
	assertNull(testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getOrganizationName());
	assertEquals("icm",
		testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getChildren()[39].
		getOrganizationName());

	assertNull(testingModel.getIpParts()[203].getOrganizationName());
	assertNull(testingModel.getIpParts()[203].getChildren()[0].getOrganizationName());
	assertNull(testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getOrganizationName());
	assertEquals("icm",
		testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getChildren()[131].
		getOrganizationName());
    }

    @Test
    public void correctPassingWithDomainPartChecked() throws ParserException,
	    IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(returnCorrectInputStream(),
		true);
	assertNotNull(result);

	LicensingTitlegroupsOrganization testingModel = result.get("icm");

	assertNotNull(testingModel);
	assertFalse(testingModel.getDomainParts().isEmpty());
	// The domain map is keyed by organization name, not by a label: one host name gives one entry,
	// under "icm", whose children run univ → campus → gw, with "example" not among its child keys.
	assertEquals(1, testingModel.getDomainParts().size());
	assertDomainPart(testingModel.getDomainParts().get("icm"),
		0,
		new String[]{"univ", "campus", "gw"});

    }

    /**
     * The method has no throws clause, so ParserException must be unchecked; a null stream is
     * expected to raise it.
     */
    @Test(expectedExceptions = ParserException.class)
    public void shouldThrowExceptionWhenInputStreamIsNull() {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	parser.parse(null, true);
    }

    @Test(expectedExceptions = ParserException.class)
    public void shouldThrowExceptionWhenInputStreamIsEmpty() throws
	    IOException {
	// An empty stream throws, whereas the whitespace-only stream in the next test returns an empty
	// map, so the two inputs are handled differently.
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	InputStream inputStream = IOUtils.toInputStream("");
	parser.parse(inputStream, true);
    }

    @Test
    public void shouldAssertTrueForEmptyResultWhenParsedInputStreamHaveWrongFormat() throws IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	// Seven spaces with no "Organization:" line are not an error: the result is a non-null, empty
	// map.
	InputStream inputStream = IOUtils.toInputStream("       ");
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, true);
	assertNotNull(result);
	Assert.assertTrue(result.isEmpty());
    }

    @Test(expectedExceptions = ParserException.class)
    public void shouldThrowExceptionWhenErrInIpAddresAndTrueForExitOnError() throws ParserException, IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	// "203..113.39" has an empty second octet; with true passed to parse this one line makes the
	// whole parse throw, even though the other records are well formed.
	InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n"
		+ "# This file lists entitled users.  Valid options include:\n"
		+ "Organization:  icm Main-Staff\n"
		+ "gw.campus.univ.example\n"
		+ "203..113.39\n"
		+ "203.0.113.131\n"		+ "\n"
		+ "Organization:  ibb Customer-Institute-One\n"
		+ "203.0.113.28\n"
		+ "203.0.113.29\n"
		+ "\n"
		+ "Organization:  ichfpan Customer-Institute-Two\n"
		+ "203.0.113.1\n"
		+ "#203.0.113.3\n"
		+ "203.0.113.5");
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, true);
	assertNotNull(result);
    }

    @Test
    public void shouldNotThrowExceptionWhenErrInIpAddresAndTrueForExitOnError() throws ParserException, IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n"
		+ "# This file lists entitled users.  Valid options include:\n"
		+ "Organization:  icm Main-Staff\n"
		+ "gw.campus.univ.example\n"
		+ "203..113.39\n"
		+ "203.0.113.131\n"
		+ "\n"
		+ "Organization:  ibb Customer-Institute-One\n"
		+ "203.0.113.28\n"
		+ "203.0.113.29\n"
		+ "\n"
		+ "Organization:  ichfpan Customer-Institute-Two\n"
		+ "203.0.113.1\n"
		+ "#203.0.113.3\n"
		+ "203.0.113.5");
	// Same input as the previous test but with false, so parse must return a map instead of
	// throwing; only non-null is checked, not which records were kept.
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, false);
	assertNotNull(result);
    }

    @Test(expectedExceptions = ParserException.class)
    public void shouldThrowExceptionWhenErrInDnAddresAndTrueForExitOnError() throws ParserException, IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	// "gw..campus.univ.example" holds an empty label, which with true throws just as the empty
	// octet does.
	InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n"
		+ "# This file lists entitled users.  Valid options include:\n"
		+ "Organization:  icm Main-Staff\n"
		+ "gw..campus.univ.example\n"
		+ "203.0.113.39\n"
		+ "203.0.113.131\n"
		+ "\n"
		+ "Organization:  ibb Customer-Institute-One\n"
		+ "203.0.113.28\n"
		+ "203.0.113.29\n"
		+ "\n"
		+ "Organization:  ichfpan Customer-Institute-Two\n"
		+ "203.0.113.1\n"
		+ "#203.0.113.3\n"
		+ "203.0.113.5");
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, true);
	assertNotNull(result);
    }

    @Test
    public void shouldNotThrowExceptionWhenErrInDnAddresAndTrueForExitOnError() throws ParserException, IOException {
	Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
	InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n"
		+ "# This file lists entitled users.  Valid options include:\n"
		+ "Organization:  icm Main-Staff\n"
		+ "gw..campus.univ.example\n"
		+ "203.0.113.39\n"
		+ "203.0.113.131\n"
		+ "\n"
		+ "Organization:  ibb Customer-Institute-One\n"
		+ "203.0.113.28\n"
		+ "203.0.113.29\n"
		+ "\n"
		+ "Organization:  ichfpan Customer-Institute-Two\n"
		+ "203.0.113.1\n"
		+ "#203.0.113.3\n"
		+ "203.0.113.5");
	// With false the empty label must not throw; only a non-null map is required.
	Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, false);
	assertNotNull(result);
    }

    /**
     * Private copy of the DomainPartTest helper: checks each key at depth i against prefixes[i]
     * and recurses; a null node ends the walk without any assertion.
     */
    private void assertDomainPart(DomainPart domainPart,
	    int i,
	    String... prefixes) {
	if (null != domainPart && null != domainPart.getChildren()) {
	    for (String s : domainPart.getChildren().keySet()) {
		assertEquals("Shouldbe: " + prefixes[i] + ", but is: " + s,
			prefixes[i],
			s);
		assertDomainPart(domainPart.getChildren().get(s),
			i + 1,
			prefixes);
	    }
	}
    }

    private InputStream returnCorrectInputStream() {
	return IOUtils.toInputStream("# organizations.cf\n"
		+ "# This file lists entitled users.  Valid options include:\n"
		+ "Organization:  icm Main-Staff\n"
		+ "gw.campus.univ.example\n"
		+ "203.0.113.39\n"
		+ "203.0.113.131\n"
		+ "\n"		+ "Organization:  ibb Customer-Institute-One\n"
		+ "203.0.113.28\n"
		+ "203.0.113.29\n"
		+ "\n"
		+ "Organization:  ichfpan Customer-Institute-Two\n"
		+ "203.0.113.1\n"
		+ "#203.0.113.3\n"
		+ "203.0.113.5");
    }

}
