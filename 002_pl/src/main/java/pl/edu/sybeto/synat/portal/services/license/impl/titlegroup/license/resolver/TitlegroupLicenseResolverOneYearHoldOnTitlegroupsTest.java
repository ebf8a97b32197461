/*
 * Drives TitlegroupLicenseResolver.resolveMetadataLicense with real parsers and holders rather
 * than mocked ones. setup runs once before the tests. It computes dates relative to the current
 * time and parses three in-memory configuration texts (titlegroups, organizations, entitlements)
 * into maps. It loads each map into its own holder, then wires the holders, a mocked user IP and a
 * one-year-hold list into one resolver. That single resolver is read by every invocation of the
 * four multi-threaded tests, which compare the decision returned for an EISSN and a date.
 */
package pl.edu.sybeto.synat.portal.services.license.impl.titlegroup.license.resolver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.joda.time.DateTime;
import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;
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
 * 
 * Test for {@link TitlegroupLicenseResolver#resolveMetadataLicense} with the one year hold set on the "springer" titlegroup.
 * 
 */
@Test(groups = {"basic"})
public class TitlegroupLicenseResolverOneYearHoldOnTitlegroupsTest extends TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {
    // Same value as the ISSN listed under springer with the 19950101-20051231 cover range.
    private static final String ANOTHER_CORRECT_ISSN = "19963599";
    // Number of months subtracted from today in setup.
    private static final int ONE = 1;

    // Instance fields rather than constants because setup fills them from the current time; they
    // stay null until the @BeforeClass method has run, and the tests depend on that order.
    protected YDate CORRECT_LESS_THEN_ONE_YEAR_DATE_ISSUED = null;
    protected YDate INCORRECT_COVER_DATE_OUT_OF_RANGE = null;
    // Fixed dates: 1995-01-01 is exactly the start of the 19950101-20051231 range for ISSN
    // 19963599, and 2001-01-01 lies inside it; both are well over a year in the past.
    protected static final YDate CORRECT_MORE_THEN_ONE_YEAR_DATE_PUBLISHED = new YDate("published", 1995, 1, 1, null);
    protected static final YDate CORRECT_COVER_DATE_IN_RANGE = new YDate("published", 2001, 1, 1, null);


    // Built once in setup and then only read by all test invocations across threads.
    private TitlegroupLicenseResolver titlegroupLicenseResolver = null;

    @BeforeClass
    public void setup() {
        // The clock is read once, so both derived dates and the 19980124 stop date come from the
        // same instant.
        DateTime today = new DateTime(System.currentTimeMillis());
        // Joda keeps the day of month where it can and clamps it when the earlier month is
        // shorter, so the 31st of March becomes the last day of February.
        DateTime coverDateMinusOneMonth = today.minusMonths(ONE);
        // Type "issued", one month old: inside the one-year window and before today.
        CORRECT_LESS_THEN_ONE_YEAR_DATE_ISSUED = new YDate("issued", coverDateMinusOneMonth.getYear(), coverDateMinusOneMonth.getMonthOfYear(), coverDateMinusOneMonth.getDayOfMonth(), null);
        // Today's date with type "published", later than the 20051231 stop date of ISSN 19963599.
        INCORRECT_COVER_DATE_OUT_OF_RANGE = new YDate("published", today.getYear(), today.getMonthOfYear(), today.getDayOfMonth(), null);

        // According to its own header comments, lines starting with # are comments and "Category:"
        // opens a titlegroup. Each line after it is an ISSN with an optional {coverdate
        // start-stop} range. springer holds 19963599, ranged 19950101-20051231, and 19980124,
        // ranged from 19950101 to a stop built by joining today's year, month and day as written.
        String titlegroupsCfFileAsString ="# titlegroups.cf\n" +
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
                "19980124   {coverdate 19950101-" + today.getYear() + "" + today.getMonthOfYear() + "" + today.getDayOfMonth() + "}\n" +
                "87563894   {coverdate 19950101-20051231}\n" +
                "87566990   {coverdate 19950101-20051231}\n" +
                "\n" +
                "\n" +
                "Category:  springer_awfkra2008 Springer Journals up to 2008 for Example Academy\n" +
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
                "\n";

        // The icm organization lists the address that the mocked user holder returns; the other
        // organizations use trailing wildcards and one commented-out address.
        InputStream ois = IOUtils.toInputStream( "# organizations.cf\n" +
                "# This file lists entitled users.  Valid options include:\n" +
                "Organization:  icm Example-staff\n" +
                "gateway.example\n" +
                "203.0.113.39\n" +
                "203.0.113.131\n" +
                "\n" +
                "Organization:  ibb Example-Institute-A\n" +
                "203.0.113.20*\n" +
                "203.0.113.21*\n" +
                "\n" +
                "Organization:  ichfpan Example-Institute-B\n" +
                "203.0.113.1\n" +
                "#203.0.113.3\n" +
                "203.0.113.5");

        // Only the zatoka entitlement names the springer titlegroup among its titlegroups; els
        // names only elsevier.
        InputStream eis = IOUtils.toInputStream( "# entitlements.cf\n" +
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
                "   springer       All Springer Journals\n\n");


        InputStream tis =  IOUtils.toInputStream( titlegroupsCfFileAsString );

        // Each holder is filled from the map its matching parser returns; the three holders are
        // independent and are combined only inside the resolver.
        TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementHolder = new TitlegroupLicenseHolderImpl<>();
        Map<String, LicensingTitlegroupsEntitlement> data = returnData(eis, new LicensingTitlegroupsEntitlementParser());
        titlegroupsEntitlementHolder.addData(data);

        TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationHolder = new TitlegroupLicenseHolderImpl<>();
        Map<String, LicensingTitlegroupsOrganization> data1 = returnData(ois, new LicensingTitlegroupsOrganizationParser());
        titlegroupsOrganizationHolder.addData(data1);

        TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupHolder = new TitlegroupLicenseHolderImpl<>();
        Map<String, LicensingTitlegroupsTitlegroup> data2 = returnData(tis, new LicensingTitlegroupsTitlegroupParser());
        titlegroupsTitlegroupHolder.addData(data2);

        // The resolver is built without arguments; its holders, user data and hold list are all
        // supplied through the setters below.
        titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        titlegroupLicenseResolver.setTitlegroupsEntitlementsHolder(titlegroupsEntitlementHolder);
        titlegroupLicenseResolver.setTitlegroupsOrganizationsHolder(titlegroupsOrganizationHolder);
        titlegroupLicenseResolver.setTitlegroupsTitlegroupsHolder(titlegroupsTitlegroupHolder);
        // Every call to getIP on this mock returns the address listed under the icm organization.
        UserDataHolder userDataHolder = Mockito.mock(UserDataHolder.class);
        Mockito.when(userDataHolder.getIP()).thenReturn("203.0.113.39");
        titlegroupLicenseResolver.setUserDataHolder(userDataHolder);
        // Places springer, the titlegroup holding both ISSNs under test, under the one-year hold.
        List<String> oneYearHoldOnTitlegroups = new ArrayList<>();
        oneYearHoldOnTitlegroups.add("springer");
        titlegroupLicenseResolver.setOneYearHoldOnTitlegroups(oneYearHoldOnTitlegroups);
    }

    // ISSN 19963599 published 1995-01-01 sits at the start of its range and is more than a year
    // old; ALLOW is expected.
    @Test(threadPoolSize = 3, invocationCount = 9, timeOut = 50000L)
    public void shouldAssertAllowForCoverDateOlderThenOneYear() {
        ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups", "19963599", "bwmeta1.id-class.EISSN", CORRECT_MORE_THEN_ONE_YEAR_DATE_PUBLISHED);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }


    // 2001-01-01 lies in the middle of the 19950101-20051231 range of ISSN 19963599; ALLOW is
    // expected.
    @Test(threadPoolSize = 3, invocationCount = 9, timeOut = 50000L)
    public void shouldAssertAllowForCoverDateInRange() {
        ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups", "19963599", "bwmeta1.id-class.EISSN", CORRECT_COVER_DATE_IN_RANGE);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }

    // Today's date falls after 20051231, outside this ISSN's range; NOT_APPLICABLE is expected
    // rather than DENY.
    @Test(threadPoolSize = 3, invocationCount = 9, timeOut = 50000L)
    public void sholudAssertNotApplicableForCoverDateOutOfRange() {
        ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups", "19963599", "bwmeta1.id-class.EISSN", INCORRECT_COVER_DATE_OUT_OF_RANGE);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
    }

    // ISSN 19980124 issued one month ago lies inside the one-year hold on springer and inside a
    // range ending today, yet ALLOW is expected.
    @Test(threadPoolSize = 3, invocationCount = 9, timeOut = 50000L)
    public void shouldAsserAllowForCoverDateFromLessThenYearAndInOfRenge() {
        ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups", "19980124", "bwmeta1.id-class.EISSN", CORRECT_LESS_THEN_ONE_YEAR_DATE_ISSUED);
        Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
    }

    // Parses the whole stream with the given parser into a map keyed by String; every call passes
    // true as the second argument.
    private <T> Map<String, T> returnData(InputStream is, Parser<T> parser) {
        return parser.parse(is, true);
    }
}
