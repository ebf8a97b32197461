package pl.edu.sybeto.synat.licensing.collection;

import org.mockito.Mockito;
import org.testng.Assert;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

/**
 * The Class CollectionLicenseResolverTest.
 */
public class CollectionLicenseResolverTest {

    /** The coerct user id. */
    private static final String COEERCT_USER_ID = "COEERCT_USER_ID";

    /**
     * Should assert true if metadata is collection.
     */
    @Test
    public void shouldAssertTrueIfMetadataIsCollection() {
        // given
        CollectionLicenseResolver publicMetadataLicenseResolver = new CollectionLicenseResolver();
        // when
        // then
        Assert.assertTrue(publicMetadataLicenseResolver.isApplicable(createMetadata(true)));
    }

    /**
     * Should assert false allow if metadata is not collection.
     */
    @Test
    public void shouldAssertFalseAllowIfMetadataIsNotCollection() {
        // given
        CollectionLicenseResolver publicMetadataLicenseResolver = new CollectionLicenseResolver();
        // when
        // then
        Assert.assertFalse(publicMetadataLicenseResolver.isApplicable(createMetadata(false)));
    }

    /**
     * Should assert allow when collection license resolver with validate user associated.
     */
    @Test
    public void shouldAssertAllowWhenCollectionLicenseResolverWithValidateUserAssociated() {
        // given
        CollectionLicenseResolver publicMetadataLicenseResolver = returnCollectionLicenseResolverWithValidateUserAssociated();
        // when
        // then
        assertAllow(publicMetadataLicenseResolver.resolveMetadataLicense(createMetadata(true)));
    }

    /**
     * Should assert deny when collection license resolver without user profile.
     */
    @Test
    public void shouldAssertDenyWhenCollectionLicenseResolverWithoutUserProfile() {
        // given
        CollectionLicenseResolver publicMetadataLicenseResolver = returnCollectionLicenseResolverWithoutUserProfile();
        // when
        // then
        assertDeny(publicMetadataLicenseResolver.resolveMetadataLicense(createMetadata(true)));
    }

    /**
     * Should assert deny when collection license resolver without validate user associated.
     */
    @Test
    public void shouldAssertDenyWhenCollectionLicenseResolverWithoutValidateUserAssociated() {
        // given
        CollectionLicenseResolver publicMetadataLicenseResolver = returnCollectionLicenseResolverWithoutValidateUserAssociated();
        // when
        // then
        assertDeny(publicMetadataLicenseResolver.resolveMetadataLicense(createMetadata(true)));
    }

    /**
     * Creates the metadata.
     *
     * @param shouldThatBeCollection
     *            the should that be collection
     * @return the element metadata
     */
    private ElementMetadata createMetadata(boolean shouldThatBeCollection) {
        // Only the branch below gives the element a structure; the isApplicable tests expect true
        // with it and false without it.
        YElement el = new YElement();
        if (shouldThatBeCollection) {
            // The structure id and the current level id set next are what mark this element as a
            // collection for the resolver under test.
            el.addStructure(new YStructure("bwmeta1.level.hierarchy_Collection"));
            // getStructure must find the structure added just above, so both calls have to use the
            // same id string.
            el.getStructure("bwmeta1.level.hierarchy_Collection").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Collection_Collection"));
        }
        // The id and version passed here are never checked by these tests; only the YElement's
        // structure matters.
        ElementMetadata elementMetadata = new ElementMetadata("X", "1", el);
        return elementMetadata;
    }

    /**
     * Return collection license resolver with validate user associated.
     *
     * @return the collection license resolver
     */
    private CollectionLicenseResolver returnCollectionLicenseResolverWithValidateUserAssociated() {
        // This is the same setup as the "without" case, except that the rights check is stubbed to
        // return true.
        return returnCollectionServiceValidateUserAssociatedByState(true);
    }

    /**
     * Return collection license resolver without user profile.
     *
     * @return the collection license resolver
     */
    private CollectionLicenseResolver returnCollectionLicenseResolverWithoutUserProfile() {
        CollectionLicenseResolver publicMetadataLicenseResolver = new CollectionLicenseResolver();
        UserBusinessService userBusinessService = Mockito.mock(UserBusinessService.class);
        // A null profile stands for a user who is not logged in. No CollectionService is injected,
        // so this case also expects DENY to be reached without one.
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(null);
        publicMetadataLicenseResolver.setUserBusinessService(userBusinessService);
        return publicMetadataLicenseResolver;
    }

    /**
     * Return collection license resolver without validate user associated.
     *
     * @return the collection license resolver
     */
    private CollectionLicenseResolver returnCollectionLicenseResolverWithoutValidateUserAssociated() {
        // This setup has a logged-in profile, so DENY can come only from the rights check
        // returning false.
        return returnCollectionServiceValidateUserAssociatedByState(false);
    }

    /**
     * Return collection service validate user associated by state.
     *
     * @param state
     *            the state
     * @return the collection license resolver
     */
    private CollectionLicenseResolver returnCollectionServiceValidateUserAssociatedByState(boolean state) {
        CollectionLicenseResolver publicMetadataLicenseResolver = new CollectionLicenseResolver();
        CollectionService collectionService = Mockito.mock(CollectionService.class);
        UserBusinessService userBusinessService = Mockito.mock(UserBusinessService.class);
        UserProfile userProfile = Mockito.mock(UserProfile.class);
        // This gives the resolver a non-null user id to pass on to the rights check.
        Mockito.when(userProfile.getId()).thenReturn(COEERCT_USER_ID);
        Mockito.when(userBusinessService.getCurrentUserProfile()).thenReturn(userProfile);
        // The stub matches any two String arguments, so the outcome depends only on state and not
        // on which ids the resolver passes.
        Mockito.when(collectionService.validateHasRights(Mockito.any(String.class), Mockito.any(String.class))).thenReturn(state);
        publicMetadataLicenseResolver.setCollectionService(collectionService);
        publicMetadataLicenseResolver.setUserBusinessService(userBusinessService);
        return publicMetadataLicenseResolver;
    }

    /**
     * Assert allow.
     *
     * @param licenseResolverDecision
     *            the license resolver decision
     */
    private void assertAllow(LicenseResolverDecision licenseResolverDecision) {
        // TestNG takes the actual value first and the expected value second.
        Assert.assertEquals(licenseResolverDecision, LicenseResolverDecision.ALLOW);
    }

    /**
     * Assert deny.
     *
     * @param licenseResolverDecision
     *            the license resolver decision
     */
    private void assertDeny(LicenseResolverDecision licenseResolverDecision) {
        Assert.assertEquals(licenseResolverDecision, LicenseResolverDecision.DENY);
    }

}
