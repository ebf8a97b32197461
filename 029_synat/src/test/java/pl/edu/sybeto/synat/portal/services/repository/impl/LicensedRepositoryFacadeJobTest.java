/*
 * Builds a journal article with one PDF full-text file and serves it through
 * LicensedRepositoryFacade over a mocked store, a mocked licence resolver and a mocked audit
 * service. The content licence allows the file while the metadata licence forbids the metadata.
 * The same facade must then refuse the metadata and write no second audit record. The audit facade
 * reads the current user from the authentication mock, and that is how the organisation and the IP
 * reach the record.
 */
package pl.edu.sybeto.synat.portal.services.repository.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.fail;

import java.util.Collections;

import org.mockito.ArgumentCaptor;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingAuditService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.JournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationContentType;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationDownload;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserAuthenticationService;

/**
 * The portal's repository facade serves a journal article's full text only under a licence, and the
 * download is audited for the organisation of the request; refused metadata is not served.
 */
public class LicensedRepositoryFacadeJobTest {

    @Test
    public void licensedDownloadIsServedAndAuditedRefusedMetadataIsNot() {
        // The journal-level ancestor carries the name "Annals" and the ISSN that the download
        // record is expected to copy.
        YElement article = new YElement("a1").addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal")
                .addAncestor(new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", "j1").addName(new YName("Annals"))
                        .addId(new YId("bwmeta1.id-class.ISSN", "0254-5330"))));
        // The content path here must equal the one in the fetchContent stub and in the facade
        // call, or the store mock answers null.
        article.addContent(new YContentFile("f1", "full-text", "application/pdf", Collections.singletonList("content/full-text/a1.pdf")));
        ElementMetadata metadata = new ElementMetadata("a1", null, article);
        RepositoryFacade store = mock(RepositoryFacade.class);
        when(store.fetchElementMetadata("a1")).thenReturn(metadata);
        ElementContent content = new ElementContent();
        content.setContentType("application/pdf");
        when(store.fetchContent("a1", "content/full-text/a1.pdf")).thenReturn(content);

        // The content licence is AVAILABLE and tied to collection 7, which must reappear as the
        // record's collection id.
        OrganisationElementLicenseResponse licensed = new OrganisationElementLicenseResponse(null);
        licensed.setAvailability(ContentAvaiability.AVAILABLE);
        licensed.setCollectionId(7L);
        ElementLicenseResponse refused = new ElementLicenseResponse(null);
        refused.setAvailability(ContentAvaiability.FORBIDDEN);
        // Both licence stubs answer only for the metadata instance the store mock returns.
        MetadataLicenseResolver licenses = mock(MetadataLicenseResolver.class);
        when(licenses.fetchContentLicense(metadata)).thenReturn(licensed);
        when(licenses.fetchMetadataLicense(metadata)).thenReturn(refused);

        // An anonymous user with address 10.0.0.5. Its organisation is later compared by identity,
        // not by equality.
        LoggedUserData user = LoggedUserData.anonymous("10.0.0.5");
        Organisation organisation = new Organisation();
        user.setOrganisation(organisation);
        UserAuthenticationService authentication = mock(UserAuthenticationService.class);
        when(authentication.getCurrentCredentials()).thenReturn(user);
        LicensingAuditService audit = mock(LicensingAuditService.class);
        AuditServiceFacade auditFacade = new AuditServiceFacade();
        auditFacade.setAuditService(audit);
        auditFacade.setAuthenticationService(authentication);

        LicensedRepositoryFacade facade = new LicensedRepositoryFacade();
        facade.setRepositoryFacade(store);
        facade.setLicenseResolver(licenses);
        facade.setAuditServiceFacade(auditFacade);

        // The facade must hand back the store's content object itself.
        assertSame(facade.fetchContent("a1", "content/full-text/a1.pdf"), content);
        ArgumentCaptor<PublicationDownload> download = ArgumentCaptor.forClass(PublicationDownload.class);
        verify(audit).addPublicationDownload(download.capture());
        // The journal structure yields a JournalDownload. The ISSN and the name come from the
        // ancestor, PDF comes from the application/pdf type, and collection 7 comes from the
        // content licence.
        assertEquals(download.getValue().getClass(), JournalDownload.class);
        assertEquals(download.getValue().getIssn(), "0254-5330");
        assertEquals(download.getValue().getName(), "Annals");
        assertSame(download.getValue().getOrganisation(), organisation);
        assertEquals(download.getValue().getIp(), "10.0.0.5");
        assertEquals(download.getValue().getContentType(), PublicationContentType.PDF);
        assertEquals(download.getValue().getCollection().getId(), Long.valueOf(7));

        // The FORBIDDEN metadata licence must end in AccessViolationException. The verify in the
        // catch uses Mockito's default of one call, so it proves that the refused fetch added no
        // second download record.
        try {
            facade.fetchElementMetadata("a1");
            fail("metadata served against the licence");
        } catch (AccessViolationException e) {
            verify(audit).addPublicationDownload(download.capture());
        }
    }
}
