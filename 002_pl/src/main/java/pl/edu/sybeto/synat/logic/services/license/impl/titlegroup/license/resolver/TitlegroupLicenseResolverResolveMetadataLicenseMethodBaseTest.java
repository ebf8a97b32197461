/*
 * Provides shared constants and metadata-mocking helpers for the titlegroup resolver tests.
 * Subclasses reuse the thread, invocation and timeout settings and the known-good titlegroup,
 * organization, IP and ISSN values. They build mocked ElementMetadata either from a set of parts
 * or from a licensing tag together with a content element that carries one ISSN and one date.
 */
package pl.edu.sybeto.synat.logic.services.license.impl.titlegroup.license.resolver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.mockito.Mockito;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

@Test(groups = { "basic" })
public class TitlegroupLicenseResolverResolveMetadataLicenseMethodBaseTest {

	// const ints
	protected static final int THREAD_POOL_SIZE = 3;
	// With three threads, the nine invocations of a multithreaded test are spread across the pool.
	// The timeout is in milliseconds, so 50000 allows fifty seconds.
	protected static final int INVOCATION_COUNT = 9;
	protected static final int TIME_OUT = 50000;
	
	// const strings
	protected static final String CORRECT_TITLEGROUP = "springer";
	protected static final String CORRECT_ORGANIZATION_NAME = "icm";
	protected static final String CORRECT_DOMAIN_NAME = "gw.orgone.example";
	protected static final String CORRECT_IP_ADRESS = "203.0.113.39";
	protected static final String CORRECT_ISSN = "19980124";

	// const tags
	protected static final String LICENSING_POLICY_TYPE_TITLEGROUPS = "licensingPolicy:titlegroups";
	protected static final String LICENSING_POLICY_TYPE_DEFAULT = "licensingPolicy:public";
	protected static final String LICENSING_POLICY_TYPE_ELSE = "licensingPolicy:SomethingElse";
	
	// const dates
	protected static final YDate CORRECT_COVER_DATE_ISSUED = new YDate("issued",1995, 1, 1, null);
	protected static final YDate CORRECT_COVER_DATE_PUBLISHED = new YDate("published", 1995, 1, 1, null);

	/**
	 * Create mock by parts.
	 * 
	 * @param parts
	 * @return mocked metadata by parts
	 */
	protected ElementMetadata createMetadata(final String... parts) {
		// Only getParts is stubbed. A HashSet removes duplicate parts, and passing no arguments
		// yields an empty set.
		final ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

		Set<String> stringSet = new HashSet<String>();
		Collections.addAll(stringSet, parts);
		Mockito.when(metadata.getParts()).thenReturn(stringSet);

		return metadata;
	}
	
	/**
	 * Create mock with a licensing policy tag and content holding the given ISSN and cover date.
	 * 
	 * @return mocked metadata
	 */
	protected ElementMetadata createMetadataForAlloed(final String licensingPolicyType, final String issn, final String issnScheme, final YDate coverdate) {
		// Tags are a single-element set holding just the licensing policy type.
		final ElementMetadata metadata = Mockito.mock(ElementMetadata.class);

		Set<String> stringSetTags = Collections.singleton(licensingPolicyType);
		Mockito.when(metadata.getTags()).thenReturn(stringSetTags);

		final YElement element = new YElement();
		// A null cover date leaves the element without any dates set, so date-dependent checks see
		// no date.
		if (null != coverdate) {
			Collection<YDate> dates = Collections.singletonList(coverdate);
			element.setDates(dates);
		}
		
		// A null ISSN leaves the ids unset; otherwise issnScheme becomes the YId's first argument
		// and issn its second.
		if (null != issn) {
			YId yId = new YId(issnScheme, issn);
			Collection<YId> issns = Collections.singletonList(yId);
			element.setIds(issns);
		}
		
		// The same YElement instance is returned on every call to getContent.
		Mockito.when(metadata.getContent()).thenReturn(element);
		
		return metadata;
	}
}
