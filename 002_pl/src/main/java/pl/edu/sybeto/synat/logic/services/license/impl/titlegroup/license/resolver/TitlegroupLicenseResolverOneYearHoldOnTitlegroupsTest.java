/*
 * Checks the licence decisions that TitlegroupLicenseResolver returns for titlegroup-tagged
 * metadata when the titlegroup is on the one-year-hold list. setup runs once for the class and
 * builds three configuration texts in memory: titlegroups, organizations and entitlements. It
 * parses each text into its own holder, then wires those holders, a mocked user IP and the hold
 * list into one resolver that all tests share. Each test mocks metadata with the base class
 * helper, giving it one ISSN and one cover date. It calls resolveMetadataLicense from several
 * threads at once. Tests expect ALLOW when the date lies inside the ISSN's coverdate range and
 * NOT_APPLICABLE when it lies past the range's stop date.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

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
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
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
 * Tests in this class share the resolver built in setup, so they read it concurrently but never
 * change it.
 */
@Test(groups = { "basic" })
public class TitlegroupLicenseResolverOneYearHoldOnTitlegroupsTest extends
		TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {

	// An ISSN listed in the springer category with a fixed coverdate range that ended in the past,
	// so a cover date of today falls outside it.
	private static final String ANOTHER_CORRECT_ISSN = "19963599";
	private static final int ONE = 1;
	
	// These two dates depend on the current day, so they are instance fields filled in setup
	// rather than static constants.
	protected YDate CORRECT_LESS_THEN_ONE_YEAR_DATE_ISSUED = null;
	protected YDate INCORRECT_COVER_DATE_OUT_OF_RANGE = null;
	// Falls on the start day of the fixed range listed for ANOTHER_CORRECT_ISSN, so it is inside
	// that range and well over one year old.
	protected static final YDate CORRECT_MORE_THEN_ONE_YEAR_DATE_PUBLISHED = new YDate("published",1995, 1, 1, null);
	// Lies between the start and stop of the fixed range listed for ANOTHER_CORRECT_ISSN.
	protected static final YDate CORRECT_COVER_DATE_IN_RANGE = new YDate("published",2001, 1, 1, null);
	// Stays null until setup runs; the tests assume @BeforeClass has completed before any of them
	// start.
	private TitlegroupLicenseResolver titlegroupLicenseResolver = null;

	/**
	 * Setting up the test's environment.
	 */
	@BeforeClass
	public void setup() 
	{
		// Everything date-dependent is measured from the moment the class is set up, so expected
		// results do not drift as the calendar moves.
		final DateTime today = new DateTime(System.currentTimeMillis());
		// One month back is under one year old but still after the start of CORRECT_ISSN's range,
		// so it exercises the one-year-hold path.
		final DateTime coverDateMinusOneMonth = today.minusMonths(1);

		// Uses the "issued" date type, while the other cover dates here use "published", so both
		// kinds are exercised.
		CORRECT_LESS_THEN_ONE_YEAR_DATE_ISSUED = new YDate("issued",coverDateMinusOneMonth.getYear(), coverDateMinusOneMonth.getMonthOfYear(), coverDateMinusOneMonth.getDayOfMonth(), null);
		// Today's date is later than the stop date of ANOTHER_CORRECT_ISSN's fixed range; this is
		// why sholudAssertNotApplicableForCoverDateOutOfRange expects NOT_APPLICABLE.
		INCORRECT_COVER_DATE_OUT_OF_RANGE = new YDate("published",today.getYear(), today.getMonthOfYear(), today.getDayOfMonth(), null);

		// CORRECT_ISSN's stop date is built from today's year, month and day appended with no
		// separators. ANOTHER_CORRECT_ISSN keeps a fixed range. The second category lists every
		// optional form: no coverdate, a trailing comment, a missing start date, and a missing
		// stop date.
		final String titlegroupsCfFileAsString = new StringBuilder()
			.append("# titlegroups.cf\n")
			.append("# This file lists the ISSNs for each Title Group.\n")
			.append("\n")
			.append("# An optional {coverdate StartDate-StopDate} can be provided to\n")
			.append("# control the entitlement of a specific journal.  Both the start\n")
			.append("# and stop dates are optional, but the StopDate must be preceeded\n")
			.append("# by a '-'.  The format of each date is  YYYYMMDD .\n")
			.append("#\n")
			.append("# A special entry \"external\" enables display of external link items\n")
			.append("# from CrossRef.\n")
			.append("Category:  springer    Springer Journals\n")
			.append("00014346\n")
			.append("00015342\n")
			.append("00015903\n")
			.append(ANOTHER_CORRECT_ISSN + "   {coverdate 19950101-20051231}\n")
			.append(CORRECT_ISSN + "   {coverdate 19950101-").append(today.getYear()).append("").append(today.getMonthOfYear()).append("").append(today.getDayOfMonth()).append("}\n")
			.append("87563894   {coverdate 19950101-20051231}\n")
			.append("87566990   {coverdate 19950101-20051231}\n")
			.append("\n")
			.append("\n")
			.append("Category:  springer_awfkra2008 Springer Journals up to 2008 for Example University\n")
			.append("00014346   {coverdate 19950101-20081231}\n")
			.append("00015342   {coverdate 19950101-20081231}\n")
			.append("00015903   {coverdate 19950101-20081231}\n")
			.append("00015962   {coverdate 19950101-20081231}\n")
			.append("00015970   {coverdate 19950101-20081231}\n")
			.append("00000001        \n")
			.append("00000002        some comment\n")
			.append("00000003        {coverdate 19950101-20070831}\n")
			.append("00000004        {coverdate 19950101-20070831} some other comment\n")
			.append("00000005        {coverdate -20070831} no start date\n")
			.append("00000006        {coverdate 19950101} no end date\n")
			.append("\n")
			.toString();
		
		// The icm organization lists CORRECT_DOMAIN_NAME and CORRECT_IP_ADRESS, which the mocked
		// user IP below matches. The other organizations add wildcard addresses and a
		// commented-out line for the parser to handle.
		final InputStream ois = IOUtils.toInputStream(""
				+ "# organizations.cf\n"
				+ "# This file lists entitled users.  Valid options include:\n"
				+ "Organization:  icm OrgOne-staff\n"
				+ CORRECT_DOMAIN_NAME + "\n"
				+ CORRECT_IP_ADRESS + "\n"
				+ "203.0.113.131\n"
				+ "\n"
				+ "Organization:  ibb Example-Institute-A\n"
				+ "203.0.113.28*\n"
				+ "203.0.113.29*\n"
				+ "\n"
				+ "Organization:  ichfpan Example-Institute-B\n"
				+ "203.0.113.1\n"
				+ "#203.0.113.3\n"
				+ "203.0.113.5"
		);
		
		// The second entitlement's titlegroups list includes springer, the category that holds
		// both ISSNs used in the tests. The header, footer, reject and icon lines give the parser
		// extra keys to read.
		final InputStream eis = IOUtils.toInputStream(""
				+ "# entitlements.cf\n"
				+ "# This file correlates the titlegroups to which an organization\n"
				+ "# is entitled.\n"
				+ "#\n"
				+ "# Note: The sub/unsubscribed-icon entries below reflect the absolute\n"
				+ "# pathname of the gif file, from the html directory as does the\n"
				+ "# reject-url entry.\n"
				+ "#\n"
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
				+ "    unsubscribed-icon:  /images/unsubscribed.gif\n" +
				"    titlegroups:\n"
				+ "   elsevier        All Elsevier Journals\n"
				+ "   cell-backfile       Backfiles Cell Press Journals\n"
				+ "   cell-pas       Cell Press Journals for PAS\n"
				+ "   springer       All Springer Journals\n"
				+ "\n");
		
		// The titlegroups text was built as a string first because part of it depends on today's
		// date; only then is it turned into a stream.
		final InputStream tis = IOUtils.toInputStream(titlegroupsCfFileAsString);
		
		// Each holder is filled from its own parser's map. All three must be set on the resolver
		// before any test calls resolveMetadataLicense.
		final TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementHolder = new TitlegroupLicenseHolderImpl();
		final Map<String,LicensingTitlegroupsEntitlement> data = returnData(eis, new LicensingTitlegroupsEntitlementParser());
		titlegroupsEntitlementHolder.addData(data);
		
		final TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationHolder = new TitlegroupLicenseHolderImpl();
		final Map<String,LicensingTitlegroupsOrganization> data1 = returnData(ois, new LicensingTitlegroupsOrganizationParser());
		titlegroupsOrganizationHolder.addData(data1);
		
		final TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupHolder = new TitlegroupLicenseHolderImpl();
		final Map<String,LicensingTitlegroupsTitlegroup> data2 = returnData(tis, new LicensingTitlegroupsTitlegroupParser());
		titlegroupsTitlegroupHolder.addData(data2);
		
		titlegroupLicenseResolver = new TitlegroupLicenseResolver();
		titlegroupLicenseResolver.setTitlegroupsEntitlementsHolder(titlegroupsEntitlementHolder);
		titlegroupLicenseResolver.setTitlegroupsOrganizationsHolder(titlegroupsOrganizationHolder);
		titlegroupLicenseResolver.setTitlegroupsTitlegroupsHolder(titlegroupsTitlegroupHolder);
		
		@SuppressWarnings("unchecked")
		final UserDataHolder userDataHolder = Mockito.mock(UserDataHolder.class);
		// Every lookup of the user's address yields CORRECT_IP_ADRESS, which is listed under the
		// icm organization, from every thread.
		Mockito.when(userDataHolder.getIP()).thenReturn(CORRECT_IP_ADRESS);
		
		titlegroupLicenseResolver.setUserDataHolder(userDataHolder);
		
		// Only the springer titlegroup is put on one-year hold, so both ISSNs in that category are
		// subject to the hold.
		final List<String> oneYearHoldOnTitlegroups = new ArrayList<String>();
		oneYearHoldOnTitlegroups.add(CORRECT_TITLEGROUP);
		titlegroupLicenseResolver.setOneYearHoldOnTitlegroups(oneYearHoldOnTitlegroups);
	}
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - use metadata:licensing_policy_type = titlegroups + article_publication_parts = 1 issn + article_cover_date = from more then 1 yr<br>
	 * <p> - assert 'allow' as result<br>
	 * <p> - multithreading test<br>
	 */	
	@Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
	public void shouldAssertAllowForCoverDateOlderThenOneYear() {
		
		// assert 'allow' as result
		final ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups",ANOTHER_CORRECT_ISSN,"bwmeta1.id-class.EISSN",CORRECT_MORE_THEN_ONE_YEAR_DATE_PUBLISHED);
		// The date is older than one year and inside ANOTHER_CORRECT_ISSN's range, so the hold has
		// no effect and access is allowed.
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
	}
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - use metadata:licensing_policy_type = titlegroups + article_publication_parts = 1 issn + article_cover_date = in enterly period of time<br>
	 * <p> - assert 'allow' as result<br>
	 * <p> - multithreading test<br>
	 */	
	@Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
	public void shouldAssertAllowForCoverDateInRange() {
		// assert 'allow' as result
		final ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups",ANOTHER_CORRECT_ISSN,"bwmeta1.id-class.EISSN",CORRECT_COVER_DATE_IN_RANGE);
		// A date inside the fixed range and years in the past is expected to pass just as the
		// range-start date does.
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
		
	}
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - use metadata:licensing_policy_type = titlegroups + article_publication_parts = 1 issn + article_cover_date = out of period of time<br>
	 * <p> - assert NOT_APPLICABLE as result<br>
	 * <p> - multithreading test<br>
	 */		
	@Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
	public void sholudAssertNotApplicableForCoverDateOutOfRange() {
		// assert 'not_applicable' as result
		final ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups",ANOTHER_CORRECT_ISSN,"bwmeta1.id-class.EISSN",INCORRECT_COVER_DATE_OUT_OF_RANGE);
		// The same ISSN as the allow tests, but the date is past the range's stop date, so the
		// resolver is expected to decline to decide rather than deny.
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.NOT_APPLICABLE);
	}
	
	/**
	 * <b>Scenario:</b>
	 * <p> - mock of metadata<br>
	 * <p> - use metadata:licensing_policy_type = titlegroups + article_publication_parts = 1 issn + article_cover_date = from less then 1 yr<br>
	 * <p> - assert 'allow' as result<br>
	 * <p> - multithreading test<br>
	 */	
	@Test(threadPoolSize = THREAD_POOL_SIZE, invocationCount = INVOCATION_COUNT, timeOut = TIME_OUT)
	public void shouldAsserAllowForCoverDateFromLessThenYearAndInOfRenge() {
		final ElementMetadata metadata = createMetadataForAlloed("licensingPolicy:titlegroups",CORRECT_ISSN,"bwmeta1.id-class.EISSN",CORRECT_LESS_THEN_ONE_YEAR_DATE_ISSUED);
		// The date is only one month old, inside the hold period, yet CORRECT_ISSN's range runs up
		// to today. The expected result is still ALLOW.
		Assert.assertEquals(titlegroupLicenseResolver.resolveMetadataLicense(metadata), LicenseResolverDecision.ALLOW);
		
	}	
	
	// Hands the stream straight to the parser with its flag set to true and returns the map keyed
	// by entry name that a holder's addData accepts.
	private <T> Map<String, T> returnData(final InputStream is, final Parser<T> parser) {
		Map<String,T> h = parser.parse(is, true);
		return h;
	}
}
