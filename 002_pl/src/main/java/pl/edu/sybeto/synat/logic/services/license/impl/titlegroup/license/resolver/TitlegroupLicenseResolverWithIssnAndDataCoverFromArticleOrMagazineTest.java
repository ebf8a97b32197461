/*
 * Checks how a titlegroup license resolver decides on an article's metadata when the ISSN and
 * cover date sit either in the article itself or, through a mocked property retriever, in its
 * enclosing magazine. Each test builds a resolver from three in-memory configuration texts
 * (organizations, entitlements and titlegroups), each parsed into its own holder, with the
 * requesting user's IP mocked. It then asserts that the resolver is applicable and checks its
 * decision. ISSN 19980124 with the base class's correct cover date expects ALLOW, while an
 * unlisted ISSN with a 1993 date, or no data at all, expects NOT_APPLICABLE.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.retriever.ArticlePropertyRetriever;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseResolver;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.LicensingTitlegroupsEntitlementParser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.LicensingTitlegroupsOrganizationParser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.LicensingTitlegroupsTitlegroupParser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;
import pl.edu.sybeto.synat.logic.services.licensing.user.data.holder.UserDataHolder;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * The base class supplies createMetadataForAlloed and CORRECT_COVER_DATE_ISSUED, which every test
 * here depends on.
 */
@Test(groups = { "basic" })
public class TitlegroupLicenseResolverWithIssnAndDataCoverFromArticleOrMagazineTest extends TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {

	// Differs from gw.org.example, the only host name listed in the organizations text below.
	protected static final String INCORRECT_DOMAIN_NAME = "gw.other.example";

	protected static final String INCORRECT_IP_ADRESS = "203.0.113.239";
	// Appears in neither category of the titlegroups text, so no titlegroup can cover it.
	protected static final String INCORRECT_ISSN = "19940124";

	// Policy type given to every metadata built here; each test expects isApplicable to be true
	// with it, whatever else the metadata holds.
	private static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";

	// 1993-01-01 falls before 19950101, the start of the coverdate range listed for ISSN 19980124.
	private static final YDate INCORRECT_COVER_DATE_ISSUED = new YDate("issued", 1993, 1, 1, null);

	private static final YDate INCORRECT_COVER_DATE_PUBLISHED = new YDate("published", 1993, 1, 1, null);

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionAllowWithAllDataNeededInArticleElementMetadata() {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		// 19980124 is listed in the springer category with coverdate 19950101-20051231; here it is
		// given under the EISSN scheme, and the date comes from the base class.
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, "19980124", "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_ISSUED);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionNotApplicableWithAllDataNeededInArticleElementMetadataAndDtIssued() {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		// Both the ISSN and the date miss the titlegroups data, so this expects NOT_APPLICABLE
		// rather than a denial.
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, INCORRECT_ISSN, "bwmeta1.id-class.EISSN", INCORRECT_COVER_DATE_ISSUED);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionNotApplicableWithAllDataNeededInArticleElementMetadataAndDtPublished() {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		// Same mismatch as above, but with the plain ISSN scheme and a published date instead of
		// an issued one.
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, INCORRECT_ISSN, "bwmeta1.id-class.ISSN", INCORRECT_COVER_DATE_PUBLISHED);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionNotApplicableWithAllDataNeededInArticleElementMetadata() {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, INCORRECT_ISSN, "bwmeta1.id-class.ISSN", INCORRECT_COVER_DATE_ISSUED);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionNotApplicableWithNotAllDataNeededInArticleElementMetadataAndMagazine() {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		// With no ISSN, scheme or date at all, the resolver is still expected to be applicable,
		// yet unable to reach a decision.
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, null, null, null);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionNotApplicableWithAllDataNeededInArticleFromMagazine() {
		// The article's own metadata carries no ISSN, scheme or date, so any such values must come
		// from the stubbed retriever.
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, null, null, null);
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolverWithAncensorsData(metadata, INCORRECT_ISSN, "bwmeta1.id-class.ISSN", INCORRECT_COVER_DATE_ISSUED);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionAllowWithAllDataNeededInArticleFromMagazine() {
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, null, null, null);
		// ALLOW here can only come from the retriever's data, since the article metadata itself is
		// empty apart from the policy type.
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolverWithAncensorsData(metadata, "19980124", "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_ISSUED);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
	}

	@Test
	public void shouldAssertEqualsForLicenseResolverDecisionNotApplicable() {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, null, null, null);
		Assert.assertTrue(titlegroupLicenseResolver.isApplicable(metadata));
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected TitlegroupLicenseResolver createTitlegroupLicenseResolver() {
		// The resolver is built empty and then wired through setters with three holders, a user
		// data holder and, in the variant below, a property retriever.
		TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		InputStream ois = IOUtils.toInputStream("# organizations.cf\n# This file lists entitled users.  Valid options include:\n"
				+ "Organization:  icm Lab-staff\n" + "gw.org.example\n" + "203.0.113.39\n" + "203.0.113.131\n"
				+ "\n" + "Organization:  ibb Inst-Biochem-Biophys-PAS\n" + "203.0.113.*\n" + "203.0.113.*\n" + "\n"
				+ "Organization:  ichfpan Inst-Phys-Chem-PAS\n" + "203.0.113.1\n" + "#203.0.113.3\n" + "203.0.113.5");
		// In the entitlements text each Entitlement has indented options and a titlegroups list;
		// zatoka lists springer, the category that holds ISSN 19980124.
		InputStream eis = IOUtils
				.toInputStream("# entitlements.cf\n# This file correlates the titlegroups to which an organization\n# is entitled.\n#\n# Note: The sub/unsubscribed-icon entries below reflect the absolute\n# pathname of the gif file, from the html directory as does the\n# reject-url entry.\n#\n#   The header, footer, and reject entries represent the relative\n# path to a file, the contents of which is html code, to be included\n# in the template substitution mechanism.\n"
						+ "Entitlement:   els     Elsevier Support\n" + "   reject-url: /reject.html\n"
						+ "   subscribed-icon:    /images/subscribed.gif\n" + "   unsubscribed-icon:  /images/unsubscribed.gif\n"
						+ "   titlegroups:\n" + "   elsevier        All Elsevier Journals\n" + "Entitlement:   zatoka      Country Wide - Poland\n"
						+ "    header:    templates/default/header_snippet.template\n" + "    footer:    templates/default/footer_snippet.template\n"
						+ "    reject:    templates/default/reject_snippet.template\n" + "    reject-url:    /reject.html\n"
						+ "    subscribed-icon:    /images/subscribed.gif\n" + "    unsubscribed-icon:  /images/unsubscribed.gif\n"
						+ "    titlegroups:\n" + "   elsevier        All Elsevier Journals\n" + "   cell-backfile       Backfiles Cell Press Journals\n"
						+ "   cell-pas       Cell Press Journals for PAS\n" + "   springer       All Springer Journals\n" + "\n");
		// In the titlegroups text each Category lists ISSNs, optionally with a {coverdate
		// Start-Stop} range in YYYYMMDD form; entries 00000001 to 00000006 cover a bare ISSN,
		// trailing text, and ranges missing their start or their end.
		InputStream tis = IOUtils
				.toInputStream("# titlegroups.cf\n# This file lists the ISSNs for each Title Group.\n\n# An optional {coverdate StartDate-StopDate} can be provided to\n# control the entitlement of a specific journal.  Both the start\n# and stop dates are optional, but the StopDate must be preceeded\n# by a '-'.  The format of each date is  YYYYMMDD .\n#\n# A special entry \"external\" enables display of external link items\n# from CrossRef.\n"
						+ "Category:  springer    Springer Journals\n" + "00014346\n" + "00015342\n" + "00015903\n"
						+ "19963599   {coverdate 19950101-20051231}\n" + "19980124   {coverdate 19950101-20051231}\n"
						+ "87563894   {coverdate 19950101-20051231}\n" + "87566990   {coverdate 19950101-20051231}\n"
						+ "\n\n" + "Category:  springer_awfkra2008 Springer Journals up to 2008 for AWF Krakow\n"
						+ "00014346   {coverdate 19950101-20081231}\n" + "00015342   {coverdate 19950101-20081231}\n"
						+ "00015903   {coverdate 19950101-20081231}\n" + "00015962   {coverdate 19950101-20081231}\n"
						+ "00015970   {coverdate 19950101-20081231}\n" + "00000001        \n"
						+ "00000002        some comment\n" + "00000003        {coverdate 19950101-20070831}\n"
						+ "00000004        {coverdate 19950101-20070831} some other comment\n"
						+ "00000005        {coverdate -20070831} no start date\n"
						+ "00000006        {coverdate 19950101} no end date\n\n");

		// The raw cast gives the holder a typed view; the method's SuppressWarnings covers these
		// unchecked casts.
		TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementHolder = (TitlegroupLicenseHolder) new TitlegroupLicenseHolderImpl();
		// Each text goes through its matching parser, and the resulting map keyed by string is
		// loaded into a fresh holder with addData.
		Map<String,LicensingTitlegroupsEntitlement> data = returnData(eis, (Parser) new LicensingTitlegroupsEntitlementParser());
		titlegroupsEntitlementHolder.addData(data);

		TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationHolder = (TitlegroupLicenseHolder) new TitlegroupLicenseHolderImpl();
		Map<String,LicensingTitlegroupsOrganization> organizationsData = returnData(ois, (Parser) new LicensingTitlegroupsOrganizationParser());
		titlegroupsOrganizationHolder.addData(organizationsData);

		TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupHolder = (TitlegroupLicenseHolder) new TitlegroupLicenseHolderImpl();
		Map<String,LicensingTitlegroupsTitlegroup> titlegroupsData = returnData(tis, (Parser) new LicensingTitlegroupsTitlegroupParser());
		titlegroupsTitlegroupHolder.addData(titlegroupsData);

		// Only the holders set here are consulted by the resolver, so swapping a text above
		// changes every test that uses this factory.
		titlegroupLicenseResolver.setTitlegroupsEntitlementsHolder(titlegroupsEntitlementHolder);
		titlegroupLicenseResolver.setTitlegroupsOrganizationsHolder(titlegroupsOrganizationHolder);
		titlegroupLicenseResolver.setTitlegroupsTitlegroupsHolder(titlegroupsTitlegroupHolder);

		UserDataHolder userDataHolder = Mockito.mock(UserDataHolder.class);
		// Mocked client IP; it matches the icm Lab-staff organization's listed address
		// 203.0.113.39.
		Mockito.when(userDataHolder.getIP()).thenReturn("203.0.113.39");
		titlegroupLicenseResolver.setUserDataHolder(userDataHolder);
		return titlegroupLicenseResolver;
	}

	// Used for the magazine cases, where the article lacks ISSN and date and the resolver has to
	// look them up through the retriever.
	protected TitlegroupLicenseResolver createTitlegroupLicenseResolverWithAncensorsData(ElementMetadata metadata, String issn,
			String issnScheme, YDate coverDate) {
		TitlegroupLicenseResolver titlegroupLicenseResolver = createTitlegroupLicenseResolver();
		ArticlePropertyRetriever ancestorsDataHolder = Mockito.mock(ArticlePropertyRetriever.class);
		// Stubs answer only for this exact metadata instance with any string argument; a call for
		// any other metadata falls back to Mockito's default null.
		Mockito.when(ancestorsDataHolder.fetchIssn(Mockito.eq(metadata), Mockito.anyString())).thenReturn(issn);
		Mockito.when(ancestorsDataHolder.fetchCoverDate(Mockito.eq(metadata), Mockito.anyString())).thenReturn(coverDate);
		// Set after the factory call, so the holders and mocked IP from
		// createTitlegroupLicenseResolver stay as they are.
		titlegroupLicenseResolver.setArticlePropertyRetriever(ancestorsDataHolder);
		return titlegroupLicenseResolver;
	}

    // The Parser<T> type ties the returned map's value type to the parser, and the boolean flag is
    // passed through unchanged.
    private <T> Map<String, T> returnData(InputStream inputStream, Parser<T> parser){
        return parser.parse(inputStream, true);
    }
}
