package pl.edu.sybeto.synat.portal.webapp;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.testng.annotations.Test;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSetMultimap;

import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.search.AdvancedQueryFactory;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.statistics.impl.IndexObjectCounterUpdater;
import pl.edu.sybeto.synat.services.index.solr.model.mapping.SolrMapper;

/**
 * Through the portal's own contexts on the shared container's services: a logged user adds a
 * resource with a new author with the three-step wizard (an empty title shows the validator's message), the store's event flow indexes
 * it and the search and the help search find it; NERF names its entities, the user shares it by mail, puts it into a
 * new collection of theirs and deletes the account; a person's page shows the contributor, a contributor's page lists
 * the author's publications (or leads to the page of the author's person in the people graph) and a user claims the authorship;
 * the home page counts the indexed articles.
 */
public class PortalResourceJobTest extends PortalJobTestBase {

    @Test
    public void addResourceFindItAndDeleteAccount() throws Exception {
        MockHttpSession user = registerAndLogIn("author" + System.nanoTime() + "@example.org");
        // The unique word lets the searches below expect exactly this run's resource.
        String word = "kookaburra" + System.nanoTime();

        mvc.perform(get("/manageResources/add1").session(user)).andExpect(view().name("/manageResources/add1"));
        // A blank title with action 2 keeps the wizard on step one.
        mvc.perform(post("/manageResources/add1").session(user).param("titles[0].data", " ").param("action", "2"))
            .andExpect(view().name("/manageResources/add1")).andExpect(content().string(containsString("Resource no title.")));
        // The author's currentId and its affiliation are checked again after the edit below.
        mvc.perform(post("/manageResources/add1").session(user).param("titles[0].data", "Songs of Jane Doe, " + word)
                .param("ancestors[journal]", "Bird Review").param("contributors[AUTHOR][0].forenames", "Anna")
                .param("contributors[AUTHOR][0].surname", "Kowalska").param("contributors[AUTHOR][0].currentId", "user-7")
                .param("affiliations[0].id", "aff1").param("affiliations[0].text", "Bird Institute")
                .param("contributors[AUTHOR][0].affiliationIds", "aff1").param("action", "2"))
            .andExpect(view().name("/manageResources/add2"));
        mvc.perform(post("/manageResources/add2").session(user).param("action", "3")).andExpect(view().name("/manageResources/add3"));
        String page = (String) mvc.perform(post("/manageResources/add3").session(user).param("descriptions[0].data", "laughing birds at dawn")
                .param("visibility", "PUBLIC").param("action", "publish"))
            .andExpect(model().attribute("nextPage", startsWith("/resource/bwmeta1.element."))).andReturn().getModelAndView().getModel().get("nextPage");
        // For example "/resource/bwmeta1.element.x" gives "bwmeta1.element.x".
        String id = page.substring("/resource/".length());
        // the author added in the first step, numbered 1
        mvc.perform(get(page)).andExpect(content().string(containsString("Anna Kowalska</dd><dt>id</dt><dd>1@" + id)));
        // its creator may edit it at once: publishing gave them the content editor's CREATOR role
        String form = mvc.perform(get("/manageResources/edit").session(user).param("id", id)).andExpect(view().name("/manageResources/edit"))
            .andReturn().getResponse().getContentAsString();
        // the form posted back as a browser sends it, with a new title: the author keeps identity and affiliation
        MockHttpServletRequestBuilder edit = post("/manageResources/edit").session(user);
        // Groups: 1 type, 2 name, 3 value, 4 " checked", 5 textarea name, 6 its text.
        Matcher field = Pattern.compile("<input type=\"(hidden|text|checkbox)\" name=\"([^\"]+)\" value=\"([^\"]*)\"( checked)?|<textarea name=\"([^\"]+)\">([^<]*)<").matcher(form);
        while (field.find()) {
            if (field.group(5) != null) {
                edit.param(field.group(5), field.group(6));
            } else if (!"checkbox".equals(field.group(1)) || field.group(4) != null) {
                // Only the title changes; every other field goes back with its shown value.
                edit.param(field.group(2), field.group(2).equals("titles[0].data") ? "Songs of Jane Doe, " + word + ", edited" : field.group(3));
            }
        }
        mvc.perform(edit).andExpect(redirectedUrl(page));
        mvc.perform(get("/manageResources/edit").session(user).param("id", id)).andExpect(content().string(allOf(containsString(word + ", edited\""),
                containsString("currentId\" value=\"user-7\""), containsString("Bird Institute"), containsString("value=\"aff1\" checked"))));

        // the store reports the record; the container's event flow puts it into the publication index
        long found = 0;
        // Polls up to 60 times at 500 ms, about 30 s, until the index holds the record.
        for (int i = 0; i < 60 && found == 0; i++) {
            Thread.sleep(500);
            found = ((Number) mvc.perform(get("/search/simple").param("searchConf", "all").param("searchPhrase", word))
                    .andReturn().getModelAndView().getModel().get("resultsDetailedCount")).longValue();
        }
        // Exactly one hit, since the word exists only in this run's resource.
        assertEquals(found, 1);
        // the home page counts the index's articles
        context.getBean(IndexObjectCounterUpdater.class).updateCounters();
        // The model holds the count as a string.
        assertTrue(Integer.parseInt((String) mvc.perform(get("/")).andReturn().getModelAndView().getModel().get("articles")) > 0);
        // The title suggestions must include the new element's id.
        mvc.perform(get("/resource/fetchSuggestions").param("title", word)).andExpect(content().string(containsString(id)));
        // a pasted reference: its entry with the fields the Cermine service read, the article as its suggestion
        mvc.perform(post("/resource/processReferenceText").param("referenceText", "Kowalska, A. (2015). Songs of Jane Doe, " + word
                + ". Bird Review 7, 1-10.")).andExpect(content().string(allOf(containsString("\"title\":[\"Songs of Jane Doe, " + word + "\"]"),
                containsString("\"journal\":[\"Bird Review\"]"), containsString("\"volume\":[\"7\"]"), containsString("\"id\":\"" + id))));
        mvc.perform(get("/action/helpSearch").param("searchPhrase", word))
            .andExpect(view().name("/search/helpResults")).andExpect(model().attribute("resourcesCount", 1));

        // NERF names the entities of its text; the element is shared by mail
        mvc.perform(get("/nerf/annotate").param("id", id)).andExpect(content().string("[\"Jane Doe\"]"));
        // Counted before sharing, so the shared mail is the one at this index.
        int received = localMailServer.getReceivedMessages().length;
        mvc.perform(post("/share/resource").session(user).param("email", "friend@example.org").param("resourceId", id))
            .andExpect(content().string("SUCCESS"));
        assertEquals(localMailServer.getReceivedMessages()[received].getSubject(), "Shared with you on the portal");

        // the user makes a collection and fills it with the element: its maker is its editor
        mvc.perform(get("/manageCollections/add").session(user));
        // The new collection's id is the first whitespace-separated token of the answer.
        String collection = mvc.perform(post("/manageCollections/add").session(user).param("name", "Birds").param("description", "Songs")
                .param("visibility", "PUBLIC")).andReturn().getResponse().getContentAsString().trim().split("\\s")[0];
        mvc.perform(post("/manageCollections/addToCollection").session(user).param("collection", collection).param("document", id)
                .param("description", "a song")).andExpect(content().string(containsString("\"successNumber\":1")));
        // the collection content flow indexes the item with the collection's visibility, and the collection's page lists it
        List<ElementWithThumbnail<MetadataSearchResult>> listed = Collections.emptyList();
        // Polls up to 30 s until the collection's page lists the item.
        for (int i = 0; i < 60 && listed.isEmpty(); i++) {
            Thread.sleep(500);
            listed = (List) mvc.perform(get("/collection/" + collection)).andReturn().getModelAndView().getModel().get("resultsDetailed");
        }
        assertEquals(listed.get(0).getData().getId().getRawData(), id);
        // the user's collection list asks the index for the user id literally (a catalog id may be negative)
        FulltextSearchQuery list = context.getBean(AdvancedQueryFactory.class).build(new AdvancedSearchRequest.Builder().scheme("collection")
                .addExpression("contributorUid", "eq", "contributorUid", "-877398798").build()).getSearchQuery();
        // The leading minus is escaped, so Lucene reads it as part of the term and not as a
        // prohibit operator.
        assertEquals(new SolrMapper().mapToSolrQuery(list, null, null).getQuery(), "+_query_:\"{!lucene q.op=AND}contributorUid:\\\\-877398798\"");

        // the user uploads an avatar image (the upload store over HTTP) and saves their profile with its id;
        // the catalog keeps the user whose name it updates, the avatar is the image scaled to 150 wide
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 by 200 image; the avatar checked below is 150 wide, half its width.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        Matcher upload = Pattern.compile("\"id\":\"([^\"]+)\",\"name\":\"avatar.png\"").matcher(mvc.perform(fileUpload("/file/upload")
                .file(new MockMultipartFile("file", "avatar.png", "image/png", png.toByteArray())).session(user)).andReturn().getResponse().getContentAsString());
        assertTrue(upload.find());
        // The upload store gives back the same bytes that were sent.
        mvc.perform(get("/file/upload/" + upload.group(1) + "/avatar.png").session(user)).andExpect(content().bytes(png.toByteArray()));
        mvc.perform(post("/user/edit/profile").session(user).param("avatarUploadId", upload.group(1)).param("action", "save"))
            .andExpect(view().name("/user/edit"));
        // The profile's id names the public avatar URL.
        String userId = ((UserProfile) mvc.perform(get("/user/edit").session(user)).andExpect(view().name("/user/edit"))
                .andReturn().getModelAndView().getModel().get("userProfile")).getId();
        assertEquals(ImageIO.read(new ByteArrayInputStream(mvc.perform(get("/user/" + userId + "/avatar.jpg")).andReturn().getResponse()
                .getContentAsByteArray())).getWidth(), 150);

        mvc.perform(get("/user/delete").session(user)).andExpect(view().name("/user/delete"));
        // A deleted account is sent on to the SAML logout.
        mvc.perform(post("/user/delete").session(user)).andExpect(model().attribute("nextPage", "/saml/logout"));
    }

    /** A visitor who is not logged in opens the settings page (language and theme). */
    @Test
    public void visitorOpensSettingsPage() throws Exception {
        mvc.perform(get("/user/edit/settings").session(new MockHttpSession())).andExpect(view().name("/user/edit/settings"));
    }

    @Test
    public void contributorPageAndAuthorshipRequest() throws Exception {
        // the test record with two authors (portal-test-records.xml), stored as its script stores it
        StatelessStore store = context.getBean("statelessStore", StatelessStore.class);
        String xml = IOUtils.toString(getClass().getResourceAsStream("/portal/portal-test-records.xml"), "UTF-8");
        String id = "bwmeta1.element.portal-test-article-0001";
        // and the same article by another author
        String other = "bwmeta1.element.portal-test-article-0002";
        // The copy swaps the id and the author's name, so the other article is by Ada Lovelace.
        List<YExportable> elements = new ArrayList<>(SynatMetadataTransformers.BTF.getReader(BwmetaTransformerConstants.BWMETA_2_1,
                BwmetaTransformerConstants.Y).read(xml));
        elements.addAll(SynatMetadataTransformers.BTF.getReader(BwmetaTransformerConstants.BWMETA_2_1, BwmetaTransformerConstants.Y)
                .read(xml.replace(id, other).replace("Jane", "Ada").replace("Doe", "Lovelace")));
        for (YExportable element : elements) {
            DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), null);
        }

        // the person page of a contributor, by the id the resource page lists
        mvc.perform(get("/person/1@" + id)).andExpect(view().name("/personShow"))
            .andExpect(model().attribute("mainTitle", "Jane Doe"));

        // no person of the people graph stands for the contribution: its publications by the author's name
        mvc.perform(get("/contributor/1@" + id)).andExpect(view().name("/contributorPublications"))
            .andExpect(model().attribute("searchParamValue", "Jane Doe"));
        // once the record event flow has indexed both articles, the page lists the author's only
        for (int i = 0; i < 60 && !listedIds(get("/search/simple").param("searchConf", "all").param("searchPhrase", "lyrebird"))
                .containsAll(Arrays.asList(id, other)); i++) {
            // Up to 60 tries at 500 ms, until the search lists both ids.
            Thread.sleep(500);
        }
        // the journal's children list: the years of its indexed articles, a facet that the search scheme lacks
        mvc.perform(get("/resource/fetchChildren").param("id", "bwmeta1.element.portal-test-journal-0001").param("type", "year"))
            .andExpect(content().string("[\"2005\"]"));
        // The other article has the same content but not this author, so the contributor page must
        // leave it out.
        List<String> listed = listedIds(get("/contributor/1@" + id));
        assertTrue(listed.contains(id) && !listed.contains(other), listed.toString());
        // the second author tied to a person of the people graph: its contributor page leads to that person's page
        PeopleIndexService graph = context.getBean(PeopleIndexService.class);
        // Waits up to 30 s for the people graph to hold the second contributor's identity.
        for (int i = 0; i < 60 && graph.fetchIdentity("2@" + id, Optional.<Integer>absent()) == null; i++) {
            // True on tries 9, 19, 29 and so on, that is about every 5 s.
            if (i % 10 == 9) {
                // stored again: the record event flow's listener may have been bound after the first event
                DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(id, elements.get(0)), null);
            }
            Thread.sleep(500);
        }
        // Ties the identity to a graph person, so the contributor page now redirects.
        graph.addIdentitiesToPersons(ImmutableSetMultimap.of("graph-person-portal", "2@" + id), Optional.<Integer>absent());
        mvc.perform(get("/contributor/2@" + id)).andExpect(redirectedUrl("/person/graph-person-portal"));
        mvc.perform(get("/person/graph-person-portal")).andExpect(model().attribute("mainTitle", "John Smith"));
        MockHttpSession user = registerAndLogIn("claimer" + System.nanoTime() + "@example.org");
        mvc.perform(get("/authorship/request/" + id + "/1").session(user))
            .andExpect(content().string(containsString("\"status\":\"REQUESTED\"")));
    }

    @SuppressWarnings("unchecked")
    private List<String> listedIds(MockHttpServletRequestBuilder request) throws Exception {
        List<String> ids = new ArrayList<>();
        for (ElementWithThumbnail<MetadataSearchResult> hit : (List<ElementWithThumbnail<MetadataSearchResult>>) mvc.perform(request)
                .andReturn().getModelAndView().getModel().get("resultsDetailed")) {
            ids.add(hit.getData().getId().getRawData());
        }
        return ids;
    }
}
