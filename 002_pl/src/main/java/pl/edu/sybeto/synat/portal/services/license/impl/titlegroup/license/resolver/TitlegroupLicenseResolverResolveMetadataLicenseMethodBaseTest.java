package pl.edu.sybeto.synat.portal.services.license.impl.titlegroup.license.resolver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Base test for testing method resolvMetadataLicense of TitlegroupLicenseResolver
 * contains constants that are used in tests, methods for creating MetadataElement
 * 
 * @see TitlegroupLicenseResolver
 */
@Test(groups = "basic")
public class TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {

    // test concurrency
    protected static final int THREAD_POOL_SIZE = 3;

    /**
     * Each test method that uses these runs 9 times spread over 3 threads, so the resolver shared
     * by a test class is called in parallel.
     */
    protected static final int INVOCATION_COUNT = 9;

    /**
     * TestNG reads this value in milliseconds, i.e. 50 seconds.
     */
    protected static final int TIME_OUT = 50000;

    // constants that are used in tests

    protected static final String CORRECT_TITLEGROUP = "springer";

    protected static final String CORRECT_ORGANIZATION_NAME = "icm";

    protected static final String CORRECT_DOMAIN_NAME = "gw.example";

    protected static final String CORRECT_IP_ADRESS = "203.0.113.39";

    /**
     * This ISSN is listed under the springer category of the titlegroup fixture, with coverdate
     * 19950101-20051231.
     */
    protected static final String CORRECT_ISSN = "19980124";

    protected static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";

    protected static final String LICENSING_POLICY_TYPE_DEFAULT = "licensingPolicy:public";

    protected static final String LICENSING_POLICY_TYPE_ELSE = "licensingPolicy:SomethingElse";

    /**
     * 1995-01-01 is the first day of that coverdate range, so the allow tests only pass if the
     * start date counts as inside the range.
     */
    protected static final YDate CORRECT_COVER_DATE_ISSUED = new YDate("issued", 1995, 1, 1, null);

    protected static final YDate CORRECT_COVER_DATE_PUBLISHED = new YDate("published", 1995, 1, 1, null);

    /**
     * Creating MetadataElements for which result is does not matter, only titlegroups returned as parts are matters
     * See
     *      {@link TitlegroupLicenseResolver#isApplicable}
     * 
     * @param titlegroups
     * @return ElementMetadata
     */
    protected ElementMetadata createMetadata(String... titlegroups) {
        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

        Set<String> stringSet = new HashSet<String>();

        // Called with no arguments, this leaves the set empty. Repeated names collapse into a
        // single entry.
        Collections.addAll(stringSet, titlegroups);
        Mockito.when(metadata.getParts()).thenReturn(stringSet);

        return metadata;
    }

    /**
     * For checking case,  when is allowed to acces to docuemnt. In this case function returns set with one element,
     * there should be occurence  titlegroup in limit
     * 
     * @param licensingPolicyType
     * @param issn
     * @param issnScheme
     * @param coverdate
     * @return ElementMetadata
     */
    protected ElementMetadata createMetadataForAlloed(String licensingPolicyType, String issn, String issnScheme, YDate coverdate) {
        ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

        final Set<String> stringSetTags = Collections.singleton(licensingPolicyType);

        Mockito.when(metadata.getTags()).thenReturn(stringSetTags);

        YElement element = new YElement();

        // A null date leaves the element without dates at all, instead of an empty collection.
        if (null != coverdate) {
            Collection<YDate> dates = Collections.singletonList(coverdate);

            element.setDates(dates);
        }

        // The scheme is read only when an ISSN is given. A null ISSN leaves the element without
        // ids, whatever the scheme.
        if (null != issn) {
            YId yId = new YId(issnScheme, issn);

            Collection<YId> issns = Collections.singletonList(yId);

            element.setIds(issns);
        }

        Mockito.when(metadata.getContent()).thenReturn(element);

        return metadata;
    }
}
