/*
 * Decides access to elements tagged "licensingPolicy:titlegroups". A metadata request is treated
 * as a content request with a null path. Missing metadata or content is denied first. Access is
 * then allowed if the requested file has a non-licensed type, if the element's titlegroup
 * assignment is open access, or if an organization found for the client's IP is entitled to its
 * titlegroups. Anything else returns NOT_APPLICABLE, not DENY.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolver;
import pl.edu.sybeto.synat.logic.services.licensing.LicenseResolverDecision;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.TitlegroupAssignment;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.EntitledOrganizationResolver;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.OrganizationNameResolver;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver.TitlegroupResolver;
import pl.edu.sybeto.synat.logic.services.licensing.user.data.holder.UserDataHolder;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * {@link LicenseResolver} based on titlegroups
 * 
 */
public class TitlegroupLicenseResolver implements LicenseResolver {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private UserDataHolder userDataHolder = null;

    /**
     * File types that are allowed without a licence check; null means no type is exempt.
     */
    private List<String> notLicensedContentTypes;

    private OrganizationNameResolver organizationNameResolver;
    
    private TitlegroupResolver titlegroupResolver;
    
    private EntitledOrganizationResolver entitledOrganizationResolver;
            
    public void setNotLicensedContentTypes(List<String> notLicensedContentTypes) {
        this.notLicensedContentTypes = notLicensedContentTypes;
    }

    public void setOrganizationNameResolver(OrganizationNameResolver organizationNameResolver) {
        this.organizationNameResolver = organizationNameResolver;
    }

    public void setTitlegroupResolver(TitlegroupResolver titlegroupResolver) {
        this.titlegroupResolver = titlegroupResolver;
    }

    public void setEntitledOrganizationResolver(EntitledOrganizationResolver entitledOrganizationResolver) {
        this.entitledOrganizationResolver = entitledOrganizationResolver;
    }

    @Override
    public boolean isApplicable(ElementMetadata metadata) {
        if (null == metadata)
            return false;
        // Metadata without tags cannot carry the policy tag, so the resolver does not apply.
        if (null == metadata.getTags())
            return false;
        for (String part : metadata.getTags()) {
            if ("licensingPolicy:titlegroups".equals(part))
                return true;
        }
        return false;
    }

    @Override
    public LicenseResolverDecision resolveMetadataLicense(ElementMetadata metadata) {
        return resolveContentLicense(metadata, null);
    }

    @Override
    public LicenseResolverDecision resolveContentLicense(ElementMetadata metadata, String contentPath) {

        // The denial check runs first, because isAllowed dereferences metadata and casts its
        // content to YElement.
        if (isDenied(metadata, contentPath)) {
            return LicenseResolverDecision.DENY;
        }

        if (isAllowed(metadata, contentPath)) {
            return LicenseResolverDecision.ALLOW;
        }
        return LicenseResolverDecision.NOT_APPLICABLE;
    }

    /**
     * Allow access if:
     * <ul>
     * <li>requested content is not licensed content</li>
     * <li>the element is open access</li>
     * <li>any organization of the client IP is entitled to the element's titlegroups</li>
     * </ul>
     * 
     * @param metadata
     * @param contentPath
     * @return
     */
    protected boolean isAllowed(ElementMetadata metadata, String contentPath) {
        YElement yElement = ((YElement) metadata.getContent());
        // not licensed content - grant access
        if (isNonLicensedContent(yElement, contentPath)) {
            return true;
        }

        // The dataset tag from the metadata is passed with the element, so the titlegroup
        // assignment can depend on the dataset.
        String datasetId = ElementMetadata.findTag("dataset:", metadata.getTags());
        TitlegroupAssignment titlegroupAssignment = titlegroupResolver.findUsingYElement(yElement, datasetId);
        // check access because of open access
        if (titlegroupAssignment.isOpenAccess()) {
            return true;
        }

        // The client IP comes from userDataHolder, which must be set through setUserDataHolder
        // before resolving.
        Set<String> organizations = organizationNameResolver.findOrganizationsByIp(userDataHolder.getIP());

        // check access because of no organization resolution
        if (organizations.isEmpty()) {
            logger.debug("Client with IP {} does not belong to any organization", userDataHolder.getIP());
            return false;
        }

        Set<String> titlegroups = titlegroupAssignment.getTitlegroups();

        // check access because of titlegroups
        return entitledOrganizationResolver.isAnyOrganizationEntitled(organizations, titlegroups);
    }

    /**
     * Only file entries are considered, and only those whose locations contain contentPath. For
     * example, a file located at "a.pdf" whose type is listed allows the request for "a.pdf",
     * while a request for another path skips that file.
     */
    private boolean isNonLicensedContent(YElement yElement, Object contentPath) {
        for (YContentEntry<?> entry : yElement.getContents()) {
            if (entry.isFile()) {
                YContentFile contentFile = (YContentFile) entry;
                if (!contentFile.getLocations().contains(contentPath)) {
                    continue;
                }
                if (notLicensedContentTypes != null && notLicensedContentTypes.contains(contentFile.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isDenied(ElementMetadata metadata, String contentPath) {
        // Without content there is no YElement for isAllowed to examine, so the request is denied
        // outright.
        return metadata == null || metadata.getContent() == null;
    }

    public void setUserDataHolder(UserDataHolder userDataHolder) {
        this.userDataHolder = userDataHolder;
    }
}
