/*
 * Tests PublicLicenseResolver against mocked ElementMetadata whose only stubbed behaviour is
 * getTags. isApplicable is expected to be false both for untagged metadata and for metadata
 * carrying a policy tag with a blank value. resolveMetadataLicense and resolveContentLicense are
 * expected to return ALLOW whatever the tags are.
 */
package pl.edu.sybeto.synat.licensing.open.metadata;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;

public class PublicLicenseResolverTest {
    
    /**
     * The licensingPolicy:: prefix is followed only by spaces, so this tag carries no policy
     * value.
     */
    private static final String EXPECTED_NOT_OPEN_LICENSING = "licensingPolicy::  ";
    
    @Test
    public void shouldAlwaysAssertFalseForUntaggedMetadata() {
        //given
        PublicLicenseResolver publicMetadataLicenseResolver = new PublicLicenseResolver();
        //when
        //then
        Assert.assertFalse(publicMetadataLicenseResolver.isApplicable(mock(ElementMetadata.class)));
        ElementMetadata metadata =  mock(ElementMetadata.class);
        Set<String> stringSet = Collections.singleton(EXPECTED_NOT_OPEN_LICENSING);
        when(metadata.getTags()).thenReturn(stringSet);
    }

    /**
     * Even with the blank policy tag present, isApplicable is expected to return false.
     */
    @Test
    public void shouldAlwaysAssertTrueForTaggedMetadata() {
        //given
        ElementMetadata metadata =  mock(ElementMetadata.class);
        Set<String> stringSet = Collections.singleton(EXPECTED_NOT_OPEN_LICENSING);
        when(metadata.getTags()).thenReturn(stringSet);
        PublicLicenseResolver publicMetadataLicenseResolver = new PublicLicenseResolver();
        //then
        Assert.assertFalse(publicMetadataLicenseResolver.isApplicable(metadata));
    }
    
    /**
     * An unstubbed Mockito mock returns an empty set from getTags, so this covers metadata with no
     * tags at all.
     */
    @Test
    public void shouldAlwaysAssertAllowForMetadata() {
        //given
        PublicLicenseResolver publicMetadataLicenseResolver = new PublicLicenseResolver();
        //when
        //then
        Assert.assertEquals(publicMetadataLicenseResolver.resolveMetadataLicense(mock(ElementMetadata.class)), LicenseResolverDecision.ALLOW);
    }

    @Test
    public void shouldAlwaysAssertAllowForContentWithLicensingTag() {
        //given
        PublicLicenseResolver publicMetadataLicenseResolver = new PublicLicenseResolver();
        //when
        //then
        ElementMetadata metadata =  mock(ElementMetadata.class);
        Set<String> stringSet = Collections.singleton(EXPECTED_NOT_OPEN_LICENSING);
        when(metadata.getTags()).thenReturn(stringSet);
        // Passing null as the second argument expects ALLOW to be decided without that argument.
        Assert.assertEquals(publicMetadataLicenseResolver.resolveContentLicense(metadata, null), LicenseResolverDecision.ALLOW);
    }

    /**
     * Same as the tagged case but with default empty tags, so the decision does not depend on
     * tags.
     */
    @Test
    public void shouldAlwaysAssertAllowForContentWithoutLicensingTag() {
        //given
        PublicLicenseResolver publicMetadataLicenseResolver = new PublicLicenseResolver();
        //when
        //then
        Assert.assertEquals(publicMetadataLicenseResolver.resolveContentLicense(mock(ElementMetadata.class), null), LicenseResolverDecision.ALLOW);
    }
}
