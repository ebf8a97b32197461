/*
 * Exercises LicensingTitlegroupsOrganizationParser on an organizations configuration where each
 * "Organization:" header is followed by host names and dotted IPv4 addresses. The well-formed
 * input comes fresh from returnCorrectInputStream on each call and is parsed into a map keyed by
 * organization token. Two structures on the icm entry are then walked: an IP tree of child arrays
 * indexed by octet value, and a domain tree of child maps keyed by name labels. The remaining
 * tests fix the error behaviour: a null or empty stream raises ParserException, whitespace-only
 * input gives an empty map, and a malformed address or host name raises ParserException when the
 * second argument is true but not when it is false.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.testng.Assert;
import org.testng.AssertJUnit;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.DomainPart;

/**
 * Test class for {@link LicensingTitlegroupsOrganizationParser}.
 * 
 *
 */
public class LicensingTitlegroupsOrganizationParserTest {

	@Test
	public void correctPassingWithIpPartChecked() throws ParserException, IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		// True is passed here, and the well-formed input must parse without throwing.
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(returnCorrectInputStream(), true);
		AssertJUnit.assertNotNull(result);
		
		LicensingTitlegroupsOrganization testingModel = result.get("icm");
		AssertJUnit.assertNotNull(testingModel);
		AssertJUnit.assertFalse(testingModel.getDomainParts().isEmpty());
		
		AssertJUnit.assertNull(testingModel.getIpParts()[203].getOrganizationName());
		AssertJUnit.assertNull(testingModel.getIpParts()[203].getChildren()[0].getOrganizationName());
		AssertJUnit.assertNull(testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getOrganizationName());
		AssertJUnit.assertEquals("icm", testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getChildren()[39].getOrganizationName());
		
		AssertJUnit.assertNull(testingModel.getIpParts()[203].getOrganizationName());
		AssertJUnit.assertNull(testingModel.getIpParts()[203].getChildren()[0].getOrganizationName());
		AssertJUnit.assertNull(testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getOrganizationName());
		AssertJUnit.assertEquals("icm", testingModel.getIpParts()[203].getChildren()[0].getChildren()[113].getChildren()[131].getOrganizationName());
	}

	@Test
	public void correctPassingWithDomainPartChecked() throws ParserException, IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(returnCorrectInputStream(), true);
		AssertJUnit.assertNotNull(result);
		
		LicensingTitlegroupsOrganization testingModel = result.get("icm");
		AssertJUnit.assertNotNull(testingModel);
		AssertJUnit.assertFalse(testingModel.getDomainParts().isEmpty());
		// one element in domain part
		AssertJUnit.assertEquals(1, testingModel.getDomainParts().size());
		
		// Host gw.lab.edu.example: below the icm node the labels are expected level by level as
		// edu, then lab, then gw, with that single key at each level.
		assertDomainPart(testingModel.getDomainParts().get("icm"), 0, "edu", "lab", "gw");
	}
	
	/**
	 * The method has no throws clause yet expects ParserException, so ParserException is
	 * unchecked; the test passes only if parse throws it for a null stream.
	 */
	@Test(expectedExceptions = ParserException.class)
	public void shouldThrowExceptionWhenInputStreamIsNull() {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		parser.parse(null, true);
	}
	
	@Test(expectedExceptions = ParserException.class)
	public void shouldThrowExceptionWhenInputStreamIsEmpty() throws IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		// An empty string must raise ParserException, unlike the whitespace-only input in the next
		// test, which yields a map.
		InputStream inputStream = IOUtils.toInputStream("");
		parser.parse(inputStream, true);
	}
	
	@Test
	public void shouldAssertTrueForEmptyResultWhenParsedInputStreamHaveWrongFormat() throws IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		// Seven spaces are non-empty but contain no Organization header, so the expected result is
		// an empty, non-null map rather than an exception.
		InputStream inputStream = IOUtils.toInputStream("       ");
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, true);
		AssertJUnit.assertNotNull(result);
		Assert.assertTrue(result.isEmpty());
	}
	
	@Test(expectedExceptions = ParserException.class)
	public void shouldThrowExceptionWhenErrInIpAddresAndTrueForExitOnError() throws ParserException, IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		// The icm block contains 203..113.39, which has an empty octet; with true passed, parse
		// must throw before the assertion is reached.
		InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n" +
				"# This file lists entitled users.  Valid options include:\n" +
				"Organization:  icm Lab-staff\n" +
				"gw.lab.edu.example\n" +
				"203..113.39\n" +
				"203.0.113.131\n" +
				"\n" +
				"Organization:  ibb Research-Institute-A\n" +
				"203.0.113.28\n" +
				"203.0.113.29\n" +
				"\n" +
				"Organization:  ichfpan Research-Institute-B\n" +
				"203.0.113.1\n" +
				"#203.0.113.3\n" +
				"203.0.113.5");
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, true);
		AssertJUnit.assertNotNull(result);
	}
	
	@Test
	public void shouldNotThrowExceptionWhenErrInIpAddresAndTrueForExitOnError() throws ParserException, IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		// Same malformed address as above, but parse gets false and must return a map instead of
		// throwing.
		InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n" +
				"# This file lists entitled users.  Valid options include:\n" +
				"Organization:  icm Lab-staff\n" +
				"gw.lab.edu.example\n" +
				"203..113.39\n" +
				"203.0.113.131\n" +
				"\n" +
				"Organization:  ibb Research-Institute-A\n" +
				"203.0.113.28\n" +
				"203.0.113.29\n" +
				"\n" +
				"Organization:  ichfpan Research-Institute-B\n" +
				"203.0.113.1\n" +
				"#203.0.113.3\n" +
				"203.0.113.5");
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, false);
		AssertJUnit.assertNotNull(result);
	}

	@Test(expectedExceptions = ParserException.class)
	public void shouldThrowExceptionWhenErrInDnAddresAndTrueForExitOnError() throws ParserException, IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		// Here the host line gw..lab.edu.example has an empty label while every address is valid;
		// with true the parser must throw.
		InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n" +
				"# This file lists entitled users.  Valid options include:\n" +
				"Organization:  icm Lab-staff\n" +
				"gw..lab.edu.example\n" +
				"203.0.113.39\n" +
				"203.0.113.131\n" +
				"\n" +
				"Organization:  ibb Research-Institute-A\n" +
				"203.0.113.28\n" +
				"203.0.113.29\n" +
				"\n" +
				"Organization:  ichfpan Research-Institute-B\n" +
				"203.0.113.1\n" +
				"#203.0.113.3\n" +
				"203.0.113.5");
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, true);
		AssertJUnit.assertNotNull(result);
	}
	
	@Test
	public void shouldNotThrowExceptionWhenErrInDnAddresAndTrueForExitOnError() throws ParserException, IOException {
		Parser<LicensingTitlegroupsOrganization> parser = new LicensingTitlegroupsOrganizationParser();
		InputStream inputStream = IOUtils.toInputStream("# organizations.cf\n" +
				"# This file lists entitled users.  Valid options include:\n" +
				"Organization:  icm Lab-staff\n" +
				"gw..lab.edu.example\n" +
				"203.0.113.39\n" +
				"203.0.113.131\n" +
				"\n" +
				"Organization:  ibb Research-Institute-A\n" +
				"203.0.113.28\n" +
				"203.0.113.29\n" +
				"\n" +
				"Organization:  ichfpan Research-Institute-B\n" +
				"203.0.113.1\n" +
				"#203.0.113.3\n" +
				"203.0.113.5");
		// With false, the malformed host name must not stop parsing, and a map is still returned.
		Map<String, LicensingTitlegroupsOrganization> result = parser.parse(inputStream, false);
		AssertJUnit.assertNotNull(result);
	}
	
	/**
	 * Walks the domain tree depth-first: every child key at depth i must equal prefixes[i], and
	 * the helper then recurses into that child with i + 1. A null node or a null children map ends
	 * that branch without asserting.
	 */
	private void assertDomainPart(DomainPart domainPart, int i, String... prefixes) {
		if(null != domainPart && null != domainPart.getChildren()) {
			for(String s : domainPart.getChildren().keySet()) {
				AssertJUnit.assertEquals("Shouldbe: " + prefixes[i] + ", but is: " + s, prefixes[i], s);
				assertDomainPart(domainPart.getChildren().get(s), i + 1, prefixes);
			}
		}
	}

	private InputStream returnCorrectInputStream() {
		return IOUtils.toInputStream("# organizations.cf\n" +
				"# This file lists entitled users.  Valid options include:\n" +
				"Organization:  icm Lab-staff\n" +
				"gw.lab.edu.example\n" +
				"203.0.113.39\n" +
				"203.0.113.131\n" +
				"\n" +
				"Organization:  ibb Research-Institute-A\n" +
				"203.0.113.28\n" +
				"203.0.113.29\n" +
				"\n" +
				"Organization:  ichfpan Research-Institute-B\n" +
				"203.0.113.1\n" +
				"#203.0.113.3\n" +
				"203.0.113.5");
	}
}
