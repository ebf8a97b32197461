/*
 * Grants access to an element only to users whom the collection service reports as holding rights
 * to it. The resolver applies only when the metadata content is a YElement with a
 * bwmeta1.level.hierarchy_Collection structure whose current level is
 * bwmeta1.level.hierarchy_Collection_Collection. Metadata requests get the same decision as
 * content requests because they are delegated with a null content path. Both injected services are
 * dereferenced without null checks.
 */
package pl.edu.sybeto.synat.licensing.collection;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolver;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolverDecision;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

/**
 * CollectionLicenseResolver checks if element for which a license is supposed to be returned is part of a collection
 * and if it is it restricts access only to this collection's members.
 * 
 */
@Deprecated
public class CollectionLicenseResolver implements LicenseResolver {

	private CollectionService collectionService = null;

	private UserBusinessService userBusinessService = null;

	@Override
	public boolean isApplicable(ElementMetadata metadata) {
		return isMetadataCollection(metadata);
	}

	@Override
	public LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata) {
		return resolveContentLicense(metadata, null);
	}

	@Override
	public LicenseResolverDecision resolveContentLicense(ElementMetadata metadata, String contentPath) {
		// With no current user profile the code skips the rights check and falls through to DENY.
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (null != userProfile) {
			String userId = userProfile.getId();
			// The rights check is keyed by the element id and ignores the content path, so every
			// content path of one element gets the same answer.
			if (collectionService.validateHasRights(metadata.getId(), userId)) {
				return LicenseResolverDecision.ALLOW;
			}
		}
		return LicenseResolverDecision.DENY;
	}

	private boolean isMetadataCollection(ElementMetadata metadata) {
		YExportable element = metadata.getContent();
		// instanceof already rejects null; content of any other YExportable type makes the
		// resolver inapplicable.
		if (element != null && element instanceof YElement) {
			YElement yElement = (YElement) element;
			YStructure structure = yElement.getStructure("bwmeta1.level.hierarchy_Collection");
			// The structure and its current node may both be missing, and the constant-first
			// equals also tolerates a null level.
			return structure != null && structure.getCurrent() != null
					&& "bwmeta1.level.hierarchy_Collection_Collection".equals(structure.getCurrent().getLevel());
		}
		return false;
	}

	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

}
