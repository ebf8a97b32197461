/*
 * Checks how TitlegroupResolverImpl.findUsingYElement turns an article into a
 * TitlegroupAssignment. The tests expect the titlegroups whose entries match the article's ISSN,
 * e-ISSN or ISBN and whose coverdate range, when present, contains the article date. They also
 * expect groups named by a dataset line, and an open-access flag driven by the one-year hold list.
 * Setup parses an inline titlegroups configuration into a TitlegroupLicenseHolderImpl and stubs
 * ArticlePropertyRetriever so that fetching info for the test YElement returns the shared
 * ResourceInfo. Each test sets identifiers and a date on that ResourceInfo before calling the
 * resolver. @BeforeMethod rebuilds everything, so settings never carry over between tests.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import static org.fest.assertions.Assertions.assertThat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.joda.time.LocalDate;
import org.mockito.Mockito;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.licensing.article.property.retriever.ArticlePropertyRetriever;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.impl.TitlegroupLicenseHolderImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.ResourceInfo;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.TitlegroupAssignment;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.LicensingTitlegroupsTitlegroupParser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;

/**
 * {@link TitlegroupResolverImpl} test.
 * 
 */
public class TitlegroupResolverImplTest {

    private TitlegroupResolverImpl titlegroupResolver;

    /**
     * Titlegroup keys under a one-year hold. Setup injects a new empty list each time, and only
     * the hold tests add to it.
     */
    private List<String> oneYearHoldOnTitlegroups;

    /**
     * A Mockito mock whose only stub returns resourceInfo for yElement.
     */
    private ArticlePropertyRetriever propertyRetriever;

    /**
     * The stub hands back this same instance, so the fields a test sets here are what the resolver
     * receives for yElement.
     */
    private ResourceInfo resourceInfo;

    private YElement yElement;

    /**
     * Passed as the dataset in most tests. The configuration's only dataset line names the other
     * dataset, so this value matches no category by dataset.
     */
    private String datasetId = "elsevier";

    /**
     * Matches the dataset line of the second category; used by shouldFindByDataset.
     */
    private static String DATASET_SPRINGER = "springer";

    @BeforeMethod
    public void setupConfiguration() {
        // Defines two categories. The first lists three ISSNs with no coverdate and four limited
        // to 19950101-20051231. The second lists ISSNs limited to 19950101-20081231, then entries
        // 00000001 to 00000006 covering these cases: trailing blanks, a free comment, a full
        // range, a range followed by a comment, a range with no start, and a range with no end.
        // The second category ends with a dataset line.
        InputStream inputStream = IOUtils.toInputStream("# titlegroups.cf\n" + "# This file lists the ISSNs for each Title Group.\n" + "\n"
                + "# An optional {coverdate StartDate-StopDate} can be provided to\n"
                + "# control the entitlement of a specific journal.  Both the start\n"
                + "# and stop dates are optional, but the StopDate must be preceeded\n"
                + "# by a '-'.  The format of each date is  YYYYMMDD .\n" + "#\n"
                + "# A special entry \"external\" enables display of external link items\n" + "# from CrossRef.\n"
                + "Category:  springer    Springer Journals\n" + "00014346\n" + "00015342\n" + "00015903\n"
                + "19963599   {coverdate 19950101-20051231}\n" + "19980124   {coverdate 19950101-20051231}\n"
                + "87563894   {coverdate 19950101-20051231}\n" + "87566990   {coverdate 19950101-20051231}\n" + "\n" + "\n"
                + "Category:  springer_awfkra2008 Springer Journals up to 2008 for Sample Academy\n"
                + "00014346   {coverdate 19950101-20081231}\n" + "00015342   {coverdate 19950101-20081231}\n"
                + "00015903   {coverdate 19950101-20081231}\n" + "00015962   {coverdate 19950101-20081231}\n"
                + "00015970   {coverdate 19950101-20081231}\n" + "00000001        \n"
                + "00000002        some comment\n" + "00000003        {coverdate 19950101-20070831}\n"
                + "00000004        {coverdate 19950101-20070831} some other comment\n"
                + "00000005        {coverdate -20070831} no start date\n"
                + "00000006        {coverdate 19950101} no end date\n" + "dataset:springer\n" + "\n");

        Parser<LicensingTitlegroupsTitlegroup> parser = new LicensingTitlegroupsTitlegroupParser();
        Map<String, LicensingTitlegroupsTitlegroup> result = parser.parse(inputStream, true);
        TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupsHolder = new TitlegroupLicenseHolderImpl();
        titlegroupsTitlegroupsHolder.replaceData(result);
        oneYearHoldOnTitlegroups = new ArrayList<String>();
        propertyRetriever = Mockito.mock(ArticlePropertyRetriever.class);
        titlegroupResolver = new TitlegroupResolverImpl();
        titlegroupResolver.setOneYearHoldOnTitlegroups(oneYearHoldOnTitlegroups);
        titlegroupResolver.setPropertyRetriever(propertyRetriever);
        titlegroupResolver.setTitlegroupsTitlegroupsHolder(titlegroupsTitlegroupsHolder);

        resourceInfo = new ResourceInfo();
        yElement = new YElement("element_id_1");
        // Mockito.eq matches by equals, so only a YElement equal to this one gets resourceInfo;
        // any other argument gets the mock's default of null.
        Mockito.when(propertyRetriever.fetchResourceInfo(Mockito.eq(yElement))).thenReturn(resourceInfo);
    }

    @Test
    public void shouldOmmitElementWithoutdate() {
        // 00014346 has no range in the first category but 19950101-20081231 in the second; with no
        // date set, only the first is expected.
        resourceInfo.setIssn("00014346");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).containsOnly("springer");
    }

    @Test
    public void shouldOmmitElementWithDateOutRange() {
        // 1993-01-01 falls before the second category's 19950101 start, so again only the first
        // category is expected.
        resourceInfo.setDate(new LocalDate(1993, 1, 1));
        resourceInfo.setIssn("00014346");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).containsOnly("springer");
    }

    @Test
    public void shouldAddElementWithCorrectDate() {
        // 1995-01-01 equals the range start, and the second category is expected too, so the start
        // date counts as inside the range.
        resourceInfo.setDate(new LocalDate(1995, 1, 1));
        resourceInfo.setIssn("00014346");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).containsOnly("springer", "springer_awfkra2008");
    }

    @Test
    public void shouldUseEissn() {
        // The same number as an e-ISSN is matched against the same category lists; with no date,
        // the ranged entry is left out again.
        resourceInfo.setEissn("00014346");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).containsOnly("springer");
    }

    @Test
    public void shouldUseIsbn() {
        // An ISBN is looked up in the same lists as ISSNs.
        resourceInfo.setIsbn("00014346");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).containsOnly("springer");
    }

    @Test
    public void shouldUseIssnAndIsbn() {
        // 00000001 matches the second category with no range, and the e-ISSN matches the first, so
        // results from both identifiers are combined.
        resourceInfo.setIssn("00000001");
        resourceInfo.setEissn("00014346");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).containsOnly("springer", "springer_awfkra2008");
    }

    @Test
    public void shouldNotFindIfIssnNotExists() {
        // A number listed in no category gives an empty set.
        resourceInfo.setIssn("12111");
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).isEmpty();
    }

    @Test
    public void shouldNotFindIfNoIdentifier() {
        // With no identifier set and a dataset that no category names, the result is an empty set.
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).isEmpty();
    }

    @Test
    public void shouldFindByDataset() {
        // No identifier is set, yet the second category is expected because its dataset line names
        // this dataset.
        TitlegroupAssignment titlegroupAssignment = titlegroupResolver.findUsingYElement(yElement, DATASET_SPRINGER);
        Set<String> titlegroups = titlegroupAssignment.getTitlegroups();
        assertThat(titlegroups).isNotEmpty().contains("springer_awfkra2008");
    }

    @Test
    public void shouldFindOldJournal() {
        // 19963599 sits in the first category with range 19950101-20051231. With that category on
        // hold and a 2010 date, the assignment is expected to be open access.
        oneYearHoldOnTitlegroups.add("springer");
        resourceInfo.setIssn("19963599");
        resourceInfo.setDate(new LocalDate(2010, 1, 1));
        TitlegroupAssignment titlegroupAssignment = titlegroupResolver.findUsingYElement(yElement, datasetId);
        assertThat(titlegroupAssignment.isOpenAccess()).isTrue();
    }

    @Test
    public void shouldFindOldJournalOnlyOA() {
        oneYearHoldOnTitlegroups.add("springer");
        // Same hold and date, but the ISSN is in no category, so the assignment is expected not to
        // be open access.
        resourceInfo.setIssn("SOME_OTHER");
        resourceInfo.setDate(new LocalDate(2010, 1, 1));
        TitlegroupAssignment titlegroupAssignment = titlegroupResolver.findUsingYElement(yElement, datasetId);
        assertThat(titlegroupAssignment.isOpenAccess()).isFalse();
    }

    @Test
    public void shouldNotFindNewJournal() {
        oneYearHoldOnTitlegroups.add("springer");
        resourceInfo.setIssn("19963599");
        // new LocalDate() takes today's date from the system clock, so the article is always under
        // a year old here. With the category on hold, no titlegroups are expected.
        resourceInfo.setDate(new LocalDate());
        Set<String> groups = titlegroupResolver.findUsingYElement(yElement, datasetId).getTitlegroups();
        assertThat(groups).isEmpty();
    }
}
