/*
 * Builds a download audit record for a licensed publication and hands it to the licensing audit
 * service. addDownload passes the metadata and license response to createPublicationDownload. That
 * method goes on only for organisation-based license responses, then lets createDownload choose a
 * book section or journal record from the element's ancestor structures. Identifiers and the name
 * come from the chosen ancestor. Collection, the optional organisation group, organisation, IP and
 * session come from the license response and the current user's credentials. Both collaborators
 * are injected through the setters and must be set before addDownload is called.
 */
package pl.edu.sybeto.synat.portal.services.repository.impl;

import java.util.Iterator;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingAuditService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.AccessType;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.BookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.JournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationContentType;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationDownload;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

public class AuditServiceFacade {

    private LicensingAuditService auditService;

    private UserAuthenticationService authenticationService;

    /**
     * Identifier scheme keys passed to YAncestor.getIds; the DOI, ISSN and EISSN keys are read for
     * both book and journal ancestors in updateCommonFromAncestor.
     */
    private static final String BOOK_ISBN = "bwmeta1.id-class.ISBN";
    private static final String BOOK_EISBN = "bwmeta1.id-class.EISBN";
    private static final String BOOK_DOI = "bwmeta1.id-class.DOI";
    private static final String JOURNAL_ISSN = "bwmeta1.id-class.ISSN";
    private static final String JOURNAL_EISSN = "bwmeta1.id-class.EISSN";

    /**
     * Nothing is recorded, and nothing is reported, when no record can be built: either the
     * response is not an OrganisationElementLicenseResponse, or the element has neither a book nor
     * a journal ancestor.
     */
    public void addDownload(ElementMetadata elementMetadata, ElementLicenseResponse licenseResponse, String contentType) {
        PublicationDownload download = createPublicationDownload(elementMetadata, licenseResponse, contentType);
        if (download != null) {
            auditService.addPublicationDownload(download);
        }
    }

    private PublicationDownload createPublicationDownload(ElementMetadata elementMetadata, ElementLicenseResponse licenseResponse, String contentType) {
        if (!(licenseResponse instanceof OrganisationElementLicenseResponse)) {
            return null;
        }
        // The metadata content is cast to YElement, so metadata holding another content type fails
        // here with ClassCastException.
        YElement element = (YElement) elementMetadata.getContent();
        OrganisationElementLicenseResponse response = (OrganisationElementLicenseResponse) licenseResponse;
        PublicationDownload download = createDownload(element, response);
        if (download == null) {
            return null;
        }

        Collection collection = new Collection();
        collection.setId(response.getCollectionId());
        download.setCollection(collection);
        // The group is optional and is left unset when there is no id. The collection is always
        // set, even when its id is null.
        if (response.getOrganisationGroupId() != null) {
            OrganisationGroup group = new OrganisationGroup();
            group.setId(response.getOrganisationGroupId());
            download.setOrganisationGroup(group);
        }
        // Organisation, IP and session are taken from the current user's credentials, not from the
        // license response.
        LoggedUserData loggedUserData = authenticationService.getCurrentCredentials();
        Organisation organisation = loggedUserData.getOrganisation();
        download.setOrganisation(organisation);

        download.setContentType(PublicationContentType.fromContentType(contentType));
        download.setIp(loggedUserData.getIp());
        download.setSessionId(loggedUserData.getSessionId());
        return download;
    }

    private PublicationDownload createDownload(YElement element, OrganisationElementLicenseResponse response) {
        PublicationDownload download;
        // Book is tried first, so an element with both a book and a journal ancestor is recorded
        // as a book section download.
        YAncestor ancestor = getAncestor(element, "bwmeta1.hierarchy-class.hierarchy_Book", "bwmeta1.level.hierarchy_Book_Book");
        if (ancestor != null) {
            download = createBookSectionDownload(element, response, ancestor);
        } else {
            ancestor = getAncestor(element, "bwmeta1.hierarchy-class.hierarchy_Journal", "bwmeta1.level.hierarchy_Journal_Journal");
            if (ancestor == null) {
                return null;
            }
            download = createJournalDownload(element, response, ancestor);
        }
        updateCommonFromAncestor(download, ancestor);
        return download;
    }

    private BookSectionDownload createBookSectionDownload(YElement element, OrganisationElementLicenseResponse response, YAncestor ancestor) {
        BookSectionDownload download = new BookSectionDownload();
        // Missing identifiers are stored as null, since getId returns null when the ancestor has
        // none of that scheme.
        download.setIsbn(getId(ancestor, BOOK_ISBN));
        download.setEisbn(getId(ancestor, BOOK_EISBN));
        // The book structure exists on this path because getAncestor found the ancestor through
        // it, so getCurrentLevel gets a non-null structure here.
        YCurrent current = getCurrentLevel(element, "bwmeta1.hierarchy-class.hierarchy_Book");
        if (current != null) {
            download.setLevel(current.getLevel());
        }
        return download;
    }

    private JournalDownload createJournalDownload(YElement element, OrganisationElementLicenseResponse response, YAncestor ancestor) {
        JournalDownload download = new JournalDownload();
        // Journal records carry the access type: OPEN_ACCESS when the response reports open
        // access, LICENSED otherwise. Their identifiers come from updateCommonFromAncestor.
        download.setAccessType(response.isOpenAccess() ? AccessType.OPEN_ACCESS : AccessType.LICENSED);
        return download;

    }

    private void updateCommonFromAncestor(PublicationDownload download, YAncestor ancestor) {
        download.setDoi(getId(ancestor, BOOK_DOI));
        download.setIssn(getId(ancestor, JOURNAL_ISSN));
        download.setEissn(getId(ancestor, JOURNAL_EISSN));
        // The record's bwmeta id is the ancestor's identity, so a download of a section or article
        // is keyed to its book or journal.
        download.setBwmetaId(ancestor.getIdentity());
        download.setName(ancestor.getDefaultName().getText());
    }

    /**
     * Returns the first identifier of the scheme in the iteration order of getIds, or null when
     * there is none; further identifiers of that scheme are ignored.
     */
    private String getId(YAncestor ancestor, String scheme) {
        Iterator<String> iterator = ancestor.getIds(scheme).iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;

    }

    /**
     * Returns null both when the element lacks the hierarchy structure and when that structure has
     * no ancestor at the given level.
     */
    private YAncestor getAncestor(YElement element, String hierarchy, String level) {
        YStructure structure = element.getStructure(hierarchy);
        if (structure == null) {
            return null;
        }
        return structure.getAncestor(level);
    }

    private YCurrent getCurrentLevel(YElement element, String hierarchy) {
        YStructure structure = element.getStructure(hierarchy);
        return structure.getCurrent();

    }

    @Required
    public void setAuditService(LicensingAuditService auditService) {
        this.auditService = auditService;
    }

    @Required
    public void setAuthenticationService(UserAuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

}
