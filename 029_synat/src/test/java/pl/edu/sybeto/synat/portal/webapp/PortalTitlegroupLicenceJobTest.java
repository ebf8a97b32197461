package pl.edu.sybeto.synat.portal.webapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;
import static org.hamcrest.Matchers.containsString;

import java.io.ByteArrayInputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.web.util.NestedServletException;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.licensing.cache.LicenseCacheLoader;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingAuditService;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationDownloadQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElement;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElementType;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationEmployee;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroupAccessType;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;

/**
 * Through the portal's own contexts on the shared container's store: the title-group definitions put
 * into the store are read into the holders by the scheduled refresh, and the full text of an element licensed to title
 * groups is read (by the NERF screen and the resource page's download) for an address of an entitled organisation only; a
 * private element's page and export are refused.
 */
public class PortalTitlegroupLicenceJobTest extends PortalJobTestBase {

    /**
     * Holds the three definition files and the licensed article's record.
     */
    private static final String DIR = "/portal/titlegroups/";

    /**
     * The private copy's id is this one with "private" appended.
     */
    private static final String ID = "bwmeta1.element.portal-test-licensed-0001";

    @Test
    public void scheduledRefreshReadsDefinitionsThatDecideContentByAddress() throws Exception {
        StatelessStore store = context.getBean("statelessStore", StatelessStore.class);
        DefaultStoreClient client = new DefaultStoreClient(store);
        // Each definition is stored as its own record with the definition tag, and the holders are
        // filled from those records.
        for (String name : new String[] { "organizations", "entitlements", "titlegroups" }) {
            client.createBatchBuilder().addOrReplaceRecord(new RecordId(name)).addTags("objectClass:titlegroup-licensing-definition")
                .addOrUpdateBinaryPart(PartType.SOURCE, "metadata/", getClass().getResourceAsStream(DIR + name + ".cf")).execute();
        }
        String xml = IOUtils.toString(getClass().getResourceAsStream(DIR + "licensed-article.xml"), "UTF-8");
        // the article licensed to title groups, and a private copy of it
        for (String policy : new String[] { "titlegroups", "private" }) {
            for (YExportable element : SynatMetadataTransformers.BTF.getReader(BwmetaTransformerConstants.BWMETA_2_1, BwmetaTransformerConstants.Y)
                    .read(xml.replace(ID, "private".equals(policy) ? ID + "private" : ID))) {
                Document<YExportable> document = new Document<YExportable>(element.getId(), element);
                // The licensingPolicy tag sets how access to the stored element is decided.
                document.addTagByKey("licensingPolicy", policy);
                DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(document, null);
            }
        }
        // The full text is added only to the licensed record, not to the private copy.
        client.createBatchBuilder().onRecord(new RecordId(ID)).addOrUpdateBinaryPart(PartType.SOURCE, "content/full-text/tg-article.txt",
                new ByteArrayInputStream("Full text.".getBytes("UTF-8")), "mime:text/plain").execute();

        // the refresh (portal.titlegroups.refreshMillis) fills the holders
        for (String holder : new String[] { "titlegroupsOrganizationsHolder", "titlegroupsEntitlementsHolder", "titlegroupsTitlegroupsHolder" }) {
            TitlegroupLicenseHolder<?> data = context.getBean(holder, TitlegroupLicenseHolder.class);
            // Waits up to 60 times 250 ms, about 15 s, for each holder.
            for (int i = 0; i < 60 && data.listData().isEmpty(); i++) {
                Thread.sleep(250);
            }
            assertTrue(!data.listData().isEmpty(), holder);
        }

        // the NERF screen reads the element's plain text through the licensed repository facade: icm (127.0.0.2) is
        // entitled to "springer", which holds the journal's ISSN for 2000; ibb (127.0.0.3) is not
        mvc.perform(get("/nerf/annotateText").param("id", ID).with(from("127.0.0.2"))).andExpect(content().string(containsString("Full text.")));
        assertRefused(get("/nerf/annotateText").param("id", ID).with(from("127.0.0.3")));
        // the resource page's download (the application facade) decides the same; the private element is refused
        // its page, its download and its export
        String download = "/content/partDownload/content/full-text/tg-article.txt";
        mvc.perform(get("/resource/" + ID + download).with(from("127.0.0.2"))).andExpect(content().string("Full text."));
        assertRefused(get("/resource/" + ID + download).with(from("127.0.0.3")));
        // Even the entitled address is refused for the private element.
        for (String url : new String[] { "/resource/" + ID + "private", "/metadataExport/" + ID + "private/bibtex" }) {
            assertRefused(get(url).with(from("127.0.0.2")));
        }
    }

    /**
     * A refusal comes out of MockMvc as a NestedServletException; its cause must be an
     * AccessViolationException, and a served response fails the test.
     */
    private void assertRefused(RequestBuilder request) throws Exception {
        try {
            mvc.perform(request);
            fail("served without a licence");
        } catch (NestedServletException e) {
            assertTrue(e.getCause() instanceof AccessViolationException, e.getCause().toString());
        }
    }

    /**
     * Licensed content for an organisation found by the logged user's e-mail among its employees, not by the address: its
     * licence (a group holding the journal's ISSN) opens the content, and the download is audited for it.
     */
    @Test(dependsOnMethods = "scheduledRefreshReadsDefinitionsThatDecideContentByAddress")
    public void licenceOfTheEmployingOrganisationOpensContentAndAuditsTheDownload() throws Exception {
        // Runs after the refresh test, which stored the licensed element and its full text.
        String email = "employee" + System.nanoTime() + "@example.org";
        LicensingService licensing = context.getBean(LicensingService.class);
        Collection collection = new Collection();
        // The ISSN the licence is granted for; access follows the element's ISSN.
        collection.setName("ISSN 1998-0124");
        collection = licensing.saveCollection(collection);
        CollectionElement journal = new CollectionElement();
        journal.setElementType(CollectionElementType.ISSN);
        journal.setName("1998-0124");
        licensing.saveCollectionElement(collection.getId(), journal);
        OrganisationGroup group = new OrganisationGroup();
        group.setName("employers");
        group.setAccessType(OrganisationGroupAccessType.INTERNAL);
        group.getCollections().add(collection);
        Organisation organisation = new Organisation();
        organisation.setName("Employer");
        OrganisationEmployee employee = new OrganisationEmployee();
        employee.setEmail(email);
        organisation.getEmployees().add(employee);
        GroupTimePeriod period = new GroupTimePeriod();
        // The saved organisation is kept, since its id selects the audit records below.
        period.setOrganisation(licensing.saveOrganisation(organisation, "test"));
        period.setOrganisationGroup(licensing.saveOrganisationGroup(group, "test"));
        licensing.saveGroupTimePeriod(period);
        // Reloading the cache makes the new licence count at once.
        context.getBean(LicenseCacheLoader.class).load();

        MockHttpSession session = registerAndLogIn(email);
        // The address is neither of the two used above; the e-mail of the logged user decides.
        mvc.perform(get("/nerf/annotateText").param("id", ID).session(session).with(from("127.0.0.1")))
            .andExpect(content().string(containsString("Full text.")));
        PublicationDownloadQuery downloads = new PublicationDownloadQuery();
        downloads.setOrganisationId(period.getOrganisation().getId());
        // A new organisation each run, so exactly one download is audited for it.
        assertEquals(context.getBean(LicensingAuditService.class).fetchPublicationDownloads(downloads).getResult().size(), 1);
    }

    /**
     * Sets the request's remote address, by which the address-based licences decide.
     */
    private static RequestPostProcessor from(final String address) {
        return request -> {
            request.setRemoteAddr(address);
            return request;
        };
    }
}
