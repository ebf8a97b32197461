/*
 * Builds a TitlegroupLicenseResolver from three configuration texts (organizations, entitlements,
 * titlegroups), each parsed into a map and loaded into its own holder, plus a mocked
 * UserDataHolder that reports the base class's IP address. The tests then build metadata mocks
 * with the base-class helpers and pass them to resolveMetadataLicense or isApplicable. They expect
 * ALLOW for ISSN 19980124 with a 1995 cover date, for both id schemes and both date types. They
 * expect NOT_APPLICABLE when ids and dates are absent, and isApplicable false for metadata with no
 * parts. Setup runs once, and every test then runs 9 times over 3 threads against the same
 * resolver.
 */
package pl.edu.sybeto.synat.portal.services.license.impl.titlegroup.license.resolver;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.licensing.titlegroups.TitlegroupLicenseResolver;
import pl.edu.sybeto.synat.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.LicensingTitlegroupsEntitlementParser;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.LicensingTitlegroupsOrganizationParser;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.LicensingTitlegroupsTitlegroupParser;
import pl.edu.sybeto.synat.licensing.titlegroups.parser.Parser;
import pl.edu.sybeto.synat.licensing.user.data.holder.UserDataHolder;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

/**
 * Test for testing method resolvMetadataLicense of TitlegroupLicenseResolver,
 * will be used all data from MetadataElement(dates, tags)
 * 
 * @see TitlegroupLicenseResolver
 */
@Test(groups = "basic")
public class TitlegroupLicenseResolverResolveMetadataLicenseMethodWithAllDataFromMetadataTest extends
        TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {

    /**
     * Created once in setup and then read by every invocation of every test, several of them at
     * the same time, because each test runs on a pool of 3 threads.
     */
    private TitlegroupLicenseResolver titlegroupLicenseResolver = null;

    /**
     * BeforeClass runs this once before any test method of the class; without it the resolver
     * field stays null and every test fails.
     */
    @BeforeClass
    public void setup() {
    	InputStream ois = IOUtils.toInputStream("# organizations.cf\n" + 
    "# This file lists entitled users.  Valid options include:\n" + 
    "Organization:  icm Example-Staff\n" + 
    "gw.example\n" + 
    "203.0.113.39\n" + 
    "203.0.113.131\n" + 
    "\n" + 
    "Organization:  ibb Research-Lab-One\n" + 
    "203.0.113.2*\n" + 
    "203.0.113.4*\n" + 
    "\n" + 
    "Organization:  ichfpan Research-Lab-Two\n" + 
    "203.0.113.51\n" + 
    "#203.0.113.53\n" + 
    "203.0.113.55");
    	// Only the zatoka block lists springer (CORRECT_TITLEGROUP) among its titlegroups; the els
    	// block lists only elsevier.
    	InputStream eis = IOUtils.toInputStream("# entitlements.cf\n" + 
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
    "Entitlement:   els     Elsevier Support\n" + 
    "   reject-url: /reject.html\n" + 
    "   subscribed-icon:    /images/subscribed.gif\n" + 
    "   unsubscribed-icon:  /images/unsubscribed.gif\n" + 
    "   titlegroups:\n" + 
    "   elsevier        All Elsevier Journals\n" + 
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
    "   cell-pas       Cell Press Journals for PAS\n" + 
    "   springer       All Springer Journals\n" + 
    "\n" + 
    "");
    	// In the springer category, 19980124 (CORRECT_ISSN) carries coverdate 19950101-20051231,
    	// so the 1995-01-01 dates used by the tests fall exactly on the start date. The second
    	// category holds entries with and without coverdates, comments, and missing start or end
    	// dates.
    	InputStream tis = IOUtils.toInputStream("# titlegroups.cf\n" + 
    "# This file lists the ISSNs for each Title Group.\n" + 
    "\n" + 
    "# An optional {coverdate StartDate-StopDate} can be provided to\n" + 
    "# control the entitlement of a specific journal.  Both the start\n" + 
    "# and stop dates are optional, but the StopDate must be preceeded\n" + 
    "# by a '-'.  The format of each date is  YYYYMMDD .\n" + 
    "#\n" + 
    "# A special entry \"external\" enables display of external link items\n" + 
    "# from CrossRef.\n" + 
    "Category:  springer    Springer Journals\n" + 
    "00014346\n" + 
    "00015342\n" + 
    "00015903\n" + 
    "19963599   {coverdate 19950101-20051231}\n" + 
    "19980124   {coverdate 19950101-20051231}\n" + 
    "87563894   {coverdate 19950101-20051231}\n" + 
    "87566990   {coverdate 19950101-20051231}\n" + 
    "\n" + 
    "\n" + 
    "Category:  springer_awfkra2008 Springer Journals up to 2008 for Sample Academy\n" + 
    "00014346   {coverdate 19950101-20081231}\n" + 
    "00015342   {coverdate 19950101-20081231}\n" + 
    "00015903   {coverdate 19950101-20081231}\n" + 
    "00015962   {coverdate 19950101-20081231}\n" + 
    "00015970   {coverdate 19950101-20081231}\n" + 
    "00000001        \n" + 
    "00000002        some comment\n" + 
    "00000003        {coverdate 19950101-20070831}\n" + 
    "00000004        {coverdate 19950101-20070831} some other comment\n" + 
    "00000005        {coverdate -20070831} no start date\n" + 
    "00000006        {coverdate 19950101} no end date\n" + 
    "\n" + 
    "");
        
    	// Each holder is filled from the map its parser returns; the three build steps do not
    	// depend on each other's order.
    	TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementHolder = new TitlegroupLicenseHolderImpl();
    	Map<String, LicensingTitlegroupsEntitlement> entitlementData = returnData(eis, new LicensingTitlegroupsEntitlementParser());
    	titlegroupsEntitlementHolder.addData(entitlementData);
    	
    	TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationHolder = new TitlegroupLicenseHolderImpl();
    	Map<String, LicensingTitlegroupsOrganization> organizationData = returnData(ois, new LicensingTitlegroupsOrganizationParser());
    	titlegroupsOrganizationHolder.addData(organizationData);
    	
    	// The titlegroup holder supplies the ISSN and coverdate ranges checked against the
    	// metadata's ids and dates.
    	TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupHolder = new TitlegroupLicenseHolderImpl();
    	Map<String, LicensingTitlegroupsTitlegroup> titlegroupData = returnData(tis, new LicensingTitlegroupsTitlegroupParser());
    	titlegroupsTitlegroupHolder.addData(titlegroupData);
    	
        // All three holders and the user data holder are set before any test calls the resolver.
        titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        titlegroupLicenseResolver.setTitlegroupsEntitlementsHolder(titlegroupsEntitlementHolder);
        titlegroupLicenseResolver.setTitlegroupsOrganizationsHolder(titlegroupsOrganizationHolder);
        titlegroupLicenseResolver.setTitlegroupsTitlegroupsHolder(titlegroupsTitlegroupHolder);
        
        // Only getIP is stubbed; any other UserDataHolder getter returns Mockito's default, such
        // as null for objects.
        UserDataHolder userDataHolder = Mockito.mock(UserDataHolder.class);
        Mockito.when(userDataHolder.getIP()).thenReturn(CORRECT_IP_ADRESS);

        titlegroupLicenseResolver.setUserDataHolder(userDataHolder);
    }

    /**
     * invocationCount 9 with threadPoolSize 3 gives nine runs spread over three threads; each run
     * fails if it takes longer than 50000 ms.
     */
    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertAllowForMetadataWithDateIssuedAndIssnSchemeTest() {
        // Uses the ISSN id class with the "issued" cover date; the tag
        // LICENSING_POLICY_TYPE_TITLEGROUPS is the only tag on the metadata.
        ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, CORRECT_ISSN,
                "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_ISSUED);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertAllowForMetadataWithDateIssuedAndEissnSchemeTest() {
        // Same ISSN and date as the ISSN test, but with the EISSN id class; expecting ALLOW here
        // checks that the resolver accepts either scheme.
        ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, CORRECT_ISSN,
                "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_ISSUED);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertAllowForMetadataWithDatePublishedAndIssnSchemeTest() {
        // Swaps the "issued" date for the "published" one, dated 1995-01-01 as before, to check
        // that this date type is also matched against the coverdate range.
        ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, CORRECT_ISSN,
                "bwmeta1.id-class.ISSN", CORRECT_COVER_DATE_PUBLISHED);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertAllowForMetadataWithDatePublishedAndEissnSchemeTest() {
        // Combines the EISSN id class with the "published" date, the last of the four scheme and
        // date combinations.
        ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, CORRECT_ISSN,
                "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_PUBLISHED);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertNotApplicableForMetadaTest() {
        // Passing null for the ISSN and the date makes the helper skip setting ids and dates, so
        // the YElement has neither; the titlegroups tag alone is expected to yield NOT_APPLICABLE.
        ElementMetadata metadata = createMetadataForAlloed(LICENSING_POLICY_TYPE_TITLEGROUPS, null, null, null);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
    }

    @Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
    public void shouldAssertNotApplicableForMetadaFromIsApplicableTest() {
        // With no arguments the helper stubs getParts to return an empty set and leaves tags and
        // content unstubbed, so isApplicable sees no titlegroup among the parts.
        ElementMetadata metadata = createMetadata();
        Assert.assertFalse(titlegroupLicenseResolver.isApplicable(metadata));
    }
    
    /**
     * The type parameter ties the parser's model type to the map's value type, so each holder
     * receives maps of its own model type; the boolean flag is passed through unchanged to parse.
     */
    private <T> Map<String, T> returnData(InputStream is, Parser<T> parser) {
		return parser.parse(is, true);
	}
}
