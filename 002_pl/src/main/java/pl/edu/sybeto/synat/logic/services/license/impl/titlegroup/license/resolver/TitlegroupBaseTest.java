/*
 * Builds the fixtures shared by the titlegroup licensing tests: mocked ElementMetadata objects
 * carrying chosen tags, parts, ISSN ids and cover dates, and a fully wired
 * TitlegroupLicenseResolver. createLicenseResolver sends three configuration texts (entitlements,
 * organizations, titlegroups) through parseData, puts each result into its own holder, wraps each
 * holder in its resolver, and injects all three plus a mocked UserDataHolder. The constants are
 * chosen to line up with createDefaultLicenseResolver's sample data, so subclasses can combine a
 * correct IP, organization, titlegroup, ISSN and date and expect a match. Every call builds new
 * objects, so tests share no mutable state and may run in parallel.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.mockito.Mockito;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.synat.logic.services.licensing.article.property.retriever.impl.StoreAndIndexArticlePropertyRetriever;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.ResourceInfoCreator;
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
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.EntitledOrganizationResolver;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.EntitledOrganizationResolverImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.OrganizationNameResolver;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.OrganizationNameResolverImpl;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.TitlegroupResolverImpl;
import pl.edu.sybeto.synat.logic.services.licensing.user.data.holder.UserDataHolder;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

@Test(groups = { "basic" })
public class TitlegroupBaseTest {

    // Used as the TestNG threadPoolSize; INVOCATION_COUNT is 3 * 3 = 9, so a parallel test runs
    // nine invocations spread over three threads.
    protected static final int             THREAD_POOL_SIZE                = 3;
    protected static final int             INVOCATION_COUNT                = THREAD_POOL_SIZE * 3;

    // Used as the TestNG timeOut, which is in milliseconds: 50000 gives each invocation 50
    // seconds.
    protected static final int             TIME_OUT                        = 50000;

    protected static final String          CORRECT_TITLEGROUP              = "springer";
    protected static final String          CORRECT_ORGANIZATION_NAME       = "icm";
    protected static final String          CORRECT_DOMAIN_NAME             = "gw.institute.example";
    protected static final String          CORRECT_IP_ADRESS               = "203.0.113.39";
    protected static final String          CORRECT_ISSN                    = "19980124";

    // Tag values placed on mocked metadata; the tests expect isApplicable to return true only for
    // the titlegroups tag.
    protected static final String          LICENSING_POLICY_TYPE_TITLEGROUPS  = "licensingPolicy:titlegroups";
    protected static final String          LICENSING_POLICY_TYPE_DEFAULT   = "licensingPolicy:public";
    protected static final String          LICENSING_POLICY_TYPE_ELSE      = "licensingPolicy:SomethingElse";

    // Any 1995 date lies inside the 19950101-20051231 range given for CORRECT_ISSN, so these are
    // the in-range dates for the tests.
    protected static final YDate           CORRECT_COVER_DATE_ISSUED       = new YDate("issued", 1995, 1, 1, null);
    protected static final YDate           CORRECT_COVER_DATE_PUBLISHED    = new YDate("published", 1995, 1, 1, null);

    // Mocks metadata whose getParts returns the given strings as a HashSet, so duplicates collapse
    // and a call with no arguments yields an empty set. Only getParts is stubbed; other methods
    // keep Mockito defaults, so getTags returns an empty set and getContent returns null.
    protected ElementMetadata createMetadata(String... parts) {

        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);
        
        Set<String> stringSet = new HashSet<String>();
        Collections.addAll(stringSet, parts);
        Mockito.when(metadata.getParts()).thenReturn(stringSet);

        return metadata;
    }

    // Mocks metadata for the resolution tests: getTags returns the single policy tag and
    // getContent returns a YElement with at most one date and one id. A null coverdate or issn
    // leaves that collection unset on the element, which is how tests model an article lacking
    // that data.
    protected ElementMetadata createMetadataForAlloed(String licensingPolicyType, String issn, String issnScheme, YDate coverdate) {

        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

        // Collections.singleton gives an immutable one-element set; a null tag would produce a set
        // holding null rather than an empty set.
        Set<String> stringSetTags = Collections.singleton(licensingPolicyType);
        Mockito.when(metadata.getTags()).thenReturn(stringSetTags);

        YElement element = new YElement();

        if (null!=coverdate) {
            Collection<YDate> dates = Collections.singletonList(coverdate);
            element.setDates(dates);
        }

        // issnScheme is only read when issn is non-null; tests pass the bwmeta1.id-class.ISSN or
        // bwmeta1.id-class.EISSN class so both id kinds are exercised.
        if (null!=issn) {
            YId yId = new YId(issnScheme, issn);
            Collection<YId> issns = Collections.singletonList(yId);
            element.setIds(issns);
        }

        // Each getContent call returns this same YElement instance.
        Mockito.when(metadata.getContent()).thenReturn(element);

        return metadata;
    }
    
    /**
     * Builds a resolver from sample entitlement, organization and titlegroup configurations.
     */
    protected TitlegroupLicenseResolver createDefaultLicenseResolver() {

        // The three texts are the entitlements, organizations and titlegroups configurations, in
        // createLicenseResolver's parameter order. Besides the entries the constants rely on, the
        // titlegroups text has ISSN lines with no coverdate, with trailing comments, with only a
        // stop date and with only a start date, plus a dataset line, so the parser meets each of
        // these line forms; the organizations text has a commented-out address and wildcard
        // entries.
        return createLicenseResolver(
                "# entitlements.cf\n" +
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
                "Entitlement:\ticm\t\tICM Staff Only\n" +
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
                "   cell-pas       Cell Press Journals for PAS\n" +
                "   springer       All Springer Journals\n" +
                "\n" +
                "", 
                "# organizations.cf\n" +
                "# This file lists entitled users.  Valid options include:\n" +
                "Organization:  icm ICM-staff\n" +
                "gw.institute.example\n" +
                "203.0.113.39\n" +
                "203.0.113.131\n" +
                "\n" +
                "Organization:  ibb Inst-Biochem-Biophys-PAS\n" +
                "203.0.113.*\n" +
                "203.0.113.*\n" +
                "\n" +
                "Organization:  ichfpan Inst-Phys-Chem-PAS\n" +
                "203.0.113.1\n" +
                "#203.0.113.3\n" +
                "203.0.113.5", 
                "# titlegroups.cf\n" +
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
                "Category:  springer_awfkra2008 Springer Journals up to 2008 for AWF Krakow\n" + 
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

                "dataset:springer\n"+
                "\n" + 
                "");

    }
    
    protected TitlegroupLicenseResolver createLicenseResolver(
            String entitlementContent,
            String organizationsContent, 
            String titlegroupContent) {
        
        // Each helper parses its own text into a fresh holder, so two resolvers built in one test
        // share no data.
        EntitledOrganizationResolver entitledOrganizationResolver = 
                createEntitledOrganizationResolver(entitlementContent);
        OrganizationNameResolver organizationNameResolver = 
                createOrganizationNameResolver(organizationsContent);
        TitlegroupResolverImpl titlegroupResolver = 
                createTitlegroupResolver(titlegroupContent);

        TitlegroupLicenseResolver titlegroupLicenseResolver = new TitlegroupLicenseResolver();
        titlegroupLicenseResolver.setEntitledOrganizationResolver(entitledOrganizationResolver);
        titlegroupLicenseResolver.setOrganizationNameResolver(organizationNameResolver);
        titlegroupLicenseResolver.setTitlegroupResolver(titlegroupResolver);

        // The mocked UserDataHolder always reports CORRECT_IP_ADRESS, which the default data lists
        // under the icm organization; checking a different address needs a different
        // UserDataHolder.
        UserDataHolder userDataHolder = Mockito.mock(UserDataHolder.class);
        Mockito.when(userDataHolder.getIP()).thenReturn(CORRECT_IP_ADRESS);

        titlegroupLicenseResolver.setUserDataHolder(userDataHolder);
        
        return titlegroupLicenseResolver;
    }
    
    // Returns the concrete TitlegroupResolverImpl, filled from the titlegroups text and given a
    // StoreAndIndexArticlePropertyRetriever that holds a ResourceInfoCreator.
    protected TitlegroupResolverImpl createTitlegroupResolver(String content) {
        
        TitlegroupLicenseHolder<LicensingTitlegroupsTitlegroup> titlegroupsTitlegroupHolder = 
                new TitlegroupLicenseHolderImpl();
        Map<String, LicensingTitlegroupsTitlegroup> data = 
                parseData(content, new LicensingTitlegroupsTitlegroupParser());
        // The holder is filled here before the resolver receives it, so the resolver is never
        // handed an empty holder.
        titlegroupsTitlegroupHolder.replaceData(data);

        TitlegroupResolverImpl titlegroupResolver = new TitlegroupResolverImpl();

        titlegroupResolver.setTitlegroupsTitlegroupsHolder(titlegroupsTitlegroupHolder);

        StoreAndIndexArticlePropertyRetriever propertyRetriever = 
                new StoreAndIndexArticlePropertyRetriever();
        propertyRetriever.setInfoCreator(new ResourceInfoCreator());
        
        titlegroupResolver.setPropertyRetriever(propertyRetriever);
        
        return titlegroupResolver;
    }
    
    protected OrganizationNameResolver createOrganizationNameResolver (String content) {

        TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationHolder = 
                new TitlegroupLicenseHolderImpl();
        Map<String, LicensingTitlegroupsOrganization> data =
                parseData( content, new LicensingTitlegroupsOrganizationParser());
        // Same pattern as the titlegroup holder: parse, fill, then inject into the resolver.
        titlegroupsOrganizationHolder.replaceData(data);

        OrganizationNameResolverImpl organizationNameResolver = new OrganizationNameResolverImpl();

        organizationNameResolver.setTitlegroupsOrganizationsHolder (titlegroupsOrganizationHolder);
        
        return organizationNameResolver;
    }
    
    protected EntitledOrganizationResolver createEntitledOrganizationResolver(
            String content) {

        TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementHolder =
                new TitlegroupLicenseHolderImpl();
        Map<String, LicensingTitlegroupsEntitlement> data = parseData(content,
                new LicensingTitlegroupsEntitlementParser());
        // Entitlement entries go into their own holder type, separate from organizations and
        // titlegroups.
        titlegroupsEntitlementHolder.replaceData(data);

        EntitledOrganizationResolverImpl entitledOrganizationResolver = new EntitledOrganizationResolverImpl();

        entitledOrganizationResolver.setTitlegroupsEntitlementsHolder(titlegroupsEntitlementHolder);
        
        return entitledOrganizationResolver;
    }
    
    private <T> Map<String, T> parseData(String content, Parser<T> parser) {
        // IOUtils.toInputStream(String) encodes the text with the platform default charset; the
        // sample texts are plain ASCII, so the bytes do not depend on it.
        InputStream is = IOUtils.toInputStream(content);
        // One generic helper serves all three parsers; T is the entry type each parser produces,
        // and parse's map is returned directly.
        return parser.parse(is, true);
    }
    
}
