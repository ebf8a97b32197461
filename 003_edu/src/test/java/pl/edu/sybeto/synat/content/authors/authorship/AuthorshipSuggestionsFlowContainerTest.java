package pl.edu.sybeto.synat.content.authors.authorship;

import static org.testng.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery;
import standins.orcid.OrcidApiStandIn;
import standins.pbn.PbnApiStandIn;

/**
 * The authorship suggestions flow started through the process manager of the shared container: an indexed
 * publication whose DOI the user's ORCID works list (ORCID stand-in at the container's default orcid.url), or the
 * user's PBN works (PBN stand-in), becomes a suggested authorship of the user, with the author found by the ORCID (PBN)
 * id among the work's contributors; and the coansys route of the suggestions, through the people graph.
 */
public class AuthorshipSuggestionsFlowContainerTest {

	/**
	 * One indexed article is used for two routes in turn, first ORCID and then PBN, and both
	 * should suggest its second contributor.
	 */
	@Test
	public void orcidWorkInTheIndexBecomesSuggestion() throws Exception {
		ServiceRegistryFacadeImpl registry = SharedContainer.registry();
		String stamp = String.valueOf(System.nanoTime());
		// The ORCID takes the last eight digits of the stamp; a stamp ending in 12345678 gives
		// 0000-0003-1234-5678.
		String orcid = "0000-0003-" + stamp.substring(stamp.length() - 8, stamp.length() - 4) + "-" + stamp.substring(stamp.length() - 4);
		String doi = "10.5555/flow." + stamp;
		// A journal article carrying the DOI, with contributors "Jan Lis" (id "0") and "Ewa Nowak"
		// (id "1"); the suggestions are expected to point at the second one.
		YElement element = new YElement("bwmeta1.element.suggestions-test-" + stamp);
		element.addName(new YName(YLanguage.English, "Seams " + stamp, "canonical"));
		element.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")));
		element.addId(new YId("bwmeta1.id-class.DOI", doi));
		element.addContributor(new YContributor("author", false).addName(new YName(YLanguage.English, "Jan Lis", "canonical")).setContributorId("0"));
		element.addContributor(new YContributor("author", false).addName(new YName(YLanguage.English, "Ewa Nowak", "canonical")).setContributorId("1"));
		StatelessStore store = registry.getService("Store", StatelessStore.class).getService();
		FulltextIndexService index = registry.getService("Index", FulltextIndexService.class).getService();
		// Matches the element by its id field; the loop reads only the hit count.
		FulltextSearchQuery query = new FulltextSearchQuery(0, 1, new ResultsFormat(), new FieldCriterion("id", element.getId(), SearchOperator.AND));
		// the record event flow indexes it (the container's registry reads its services every 10 s)
		for (int attempt = 0; attempt < 60 && index.performSearch(query).getCount() == 0; attempt++) {
			// Up to 60 one-second attempts while the index has no hit; the document is stored
			// again at attempts 0, 10, 20, 30, 40 and 50 so that a lost event is retried.
			try {
				if (attempt % 10 == 0) {
					DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), null);
				}
			} catch (RuntimeException e) {
				// the store reports its event to the broker, which the registry may not know yet
				if (attempt >= 50) {
					// Store failures at attempts 0 to 40 are swallowed; the write at attempt 50 is
					// the last one, so its failure ends the test.
					throw e;
				}
			}
			Thread.sleep(1000);
		}

		// Port 7401 is fixed here and not passed to the flow, so the flow has to be configured for
		// this address already.
		OrcidApiStandIn api = new OrcidApiStandIn(7401);
		api.start();
		try {
			HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:7401/" + orcid + "/orcid-profile").openConnection();
			put.setRequestMethod("PUT");
			put.setDoOutput(true);
			// One work with the element's DOI; the second of its two contributors carries the
			// user's ORCID, matching "Ewa Nowak" in the element.
			put.getOutputStream().write(("<orcid-message xmlns=\"http://www.orcid.org/ns/orcid\"><orcid-profile><orcid-identifier><path>" + orcid
					+ "</path></orcid-identifier><orcid-bio><personal-details><given-names>Ewa</given-names><family-name>Nowak</family-name>"
					+ "</personal-details></orcid-bio><orcid-activities><orcid-works><orcid-work><work-title><title>Seams</title></work-title><work-type>journal-article</work-type>"
					+ "<work-external-identifiers><work-external-identifier><work-external-identifier-type>doi</work-external-identifier-type>"
					+ "<work-external-identifier-id>" + doi + "</work-external-identifier-id></work-external-identifier></work-external-identifiers>"
					+ "<work-contributors><contributor><credit-name>Jan Lis</credit-name></contributor><contributor><contributor-orcid><path>" + orcid
					+ "</path></contributor-orcid><credit-name>Ewa Nowak</credit-name></contributor></work-contributors></orcid-work></orcid-works>"
					+ "</orcid-activities></orcid-profile></orcid-message>").getBytes(StandardCharsets.UTF_8));
			assertEquals(put.getResponseCode(), HttpURLConnection.HTTP_CREATED);

			ProcessManager manager = registry.getService("ProcessManager", ProcessManager.class).getService();
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("userId", "suggested" + stamp);
			parameters.put("orcid", orcid);
			// The flow gets the user id and the ORCID as parameters; the returned id is used to
			// poll its status.
			String processId = manager.start("authorshipSuggestions", parameters);
			// Waits at most 60 × 500 ms = 30 s and does not fail if the flow is still running, in
			// which case the assertions below fail instead.
			for (int attempt = 0; attempt < 60 && !manager.getProcessStats(processId).getStatus().isEnded(); attempt++) {
				Thread.sleep(500);
			}
		} finally {
			api.stop();
		}

		SuggestionsPackageQuery packages = new SuggestionsPackageQuery();
		packages.setUserId("suggested" + stamp);
		// Takes the first package of the user's suggestions and its first suggestion; with no
		// package, get(0) throws.
		AuthorshipSuggestionsPackage suggestions = registry.getService("authorship-service", AuthorshipService.class).getService()
				.fetchSuggestionPackages(packages).getResult().get(0);
		Authorship suggestion = suggestions.getSuggestions().get(0);
		assertEquals(suggestions.getType(), "ORCID");
		assertEquals(suggestion.getDocumentId(), element.getId());
		// 1 is the position of "Ewa Nowak" among the element's contributors (contributor id "1").
		assertEquals(suggestion.getAuthorNoInDocument(), Integer.valueOf(1));

		// the PBN route: the works of the user's PBN author id in the PBN stand-in (at the flow's pbn.url) list the DOI too
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("pbn.url", "http://127.0.0.1:" + port + "/");
		PbnApiStandIn pbn = new PbnApiStandIn(port);
		pbn.start();
		try {
			HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/pbn" + stamp + "/works").openConnection();
			put.setRequestMethod("PUT");
			put.setDoOutput(true);
			// One work with the same DOI; its second author has the user's PBN id.
			put.getOutputStream().write(("[{\"doi\": \"" + doi + "\", \"authors\": [{\"pbnId\": \"other\", \"name\": \"Jan Lis\"}, {\"pbnId\": \"pbn" + stamp
					+ "\", \"name\": \"Ewa Nowak\"}]}]").getBytes(StandardCharsets.UTF_8));
			assertEquals(put.getResponseCode(), HttpURLConnection.HTTP_CREATED);
			Map<String, String> parameters = new HashMap<String, String>();
			// The user id and the PBN id are the same string, which is new for each run.
			parameters.put("userId", "pbn" + stamp);
			parameters.put("pbnId", "pbn" + stamp);
			ProcessManager manager = registry.getService("ProcessManager", ProcessManager.class).getService();
			String processId = manager.start("authorshipSuggestions", parameters);
			for (int attempt = 0; attempt < 60 && !manager.getProcessStats(processId).getStatus().isEnded(); attempt++) {
				Thread.sleep(500);
			}
		} finally {
			pbn.stop();
			System.clearProperty("pbn.url");
		}
		// The same query object is reused with the PBN user's id.
		packages.setUserId("pbn" + stamp);
		suggestions = registry.getService("authorship-service", AuthorshipService.class).getService().fetchSuggestionPackages(packages).getResult().get(0);
		assertEquals(suggestions.getType(), "PBN");
		assertEquals(suggestions.getSuggestions().get(0).getDocumentId(), element.getId());
		// Again contributor 1, the second author of the PBN work.
		assertEquals(suggestions.getSuggestions().get(0).getAuthorNoInDocument(), Integer.valueOf(1));
	}

	/**
	 * The coansys route: a user's confirmed authorship of a contributor whose identity the people graph ties to a person
	 * (as the coansys import does) makes the person's other identity a COANSYS suggestion of the user (its
	 * AuthorshipEvent starts the flow authorshipCoansysSuggestions).
	 */
	@Test
	public void assignedAuthorshipLeadsToCoansysSuggestion() throws Exception {
		ServiceRegistryFacadeImpl registry = SharedContainer.registry();
		// The stamp makes the user, the element ids and the person key new for each run.
		String stamp = String.valueOf(System.nanoTime());
		String user = "coansys" + stamp;
		PeopleIndexService graph = registry.getService("people-graph-index", PeopleIndexService.class).getService();
		StatelessStore store = registry.getService("Store", StatelessStore.class).getService();
		AuthorshipService authorships = registry.getService("authorship-service", AuthorshipService.class).getService();
		// the profile's event flow makes the user a user of the graph, the records' flow puts their identities there
		registry.getService("synat-profile", ProfileService.class).getService().addUserProfile(user);
		// Waits up to 60 s for the profile's flow to add the user to the graph.
		for (int attempt = 0; attempt < 60 && graph.fetchPerson(user, Optional.<Integer> absent()) == null; attempt++) {
			Thread.sleep(1000);
		}
		List<String> ids = Arrays.asList("bwmeta1.element.coansys-test-a" + stamp, "bwmeta1.element.coansys-test-b" + stamp);
		// Identities are looked up as "<contributor id>@<element id>"; the loop waits up to 60 s
		// for both, storing the elements again every 10 attempts.
		for (int attempt = 0; attempt < 60 && (graph.fetchIdentity("0@" + ids.get(0), Optional.<Integer> absent()) == null
				|| graph.fetchIdentity("0@" + ids.get(1), Optional.<Integer> absent()) == null); attempt++) {
			if (attempt % 10 == 0) {
				for (String id : ids) {
					YElement element = new YElement(id);
					element.addName(new YName(YLanguage.English, "Seams", "canonical"));
					YContributor author = new YContributor("author", false).setContributorId("0").addName(new YName(YLanguage.English, "Ewa Nowak", "canonical"));
					// Only element a ties its contributor to the user, so element b's identity is
					// the one left for the suggestion.
					element.addContributor(id.equals(ids.get(0)) ? author.setIdentity(user) : author);
					DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(id, element), null);
				}
			}
			Thread.sleep(1000);
		}
		// One new person holding both identities.
		SetMultimap<String, String> person = HashMultimap.create();
		person.put("person" + stamp, "0@" + ids.get(0));
		person.put("person" + stamp, "0@" + ids.get(1));
		graph.addIdentitiesToPersons(person, Optional.<Integer> absent());

		// Requests contributor 0 of element a for the user; the admin then confirms it by the
		// request's id.
		Authorship requested = authorships.requestAuthorship(user, ids.get(0), 0, "Ewa Nowak", "author", "mine").getResult();
		authorships.confirmAuthorship("admin", "confirmed", requested.getId());

		SuggestionsPackageQuery packages = new SuggestionsPackageQuery();
		packages.setUserId(user);
		// Polls up to 60 s until any package appears for the user.
		for (int attempt = 0; attempt < 60 && authorships.fetchSuggestionPackages(packages).getResult().isEmpty(); attempt++) {
			Thread.sleep(1000);
		}
		AuthorshipSuggestionsPackage suggestions = authorships.fetchSuggestionPackages(packages).getResult().get(0);
		assertEquals(suggestions.getType(), "COANSYS");
		// The suggestion is the person's other identity: contributor 0 of element b.
		assertEquals(suggestions.getSuggestions().get(0).getDocumentId(), ids.get(1));
		assertEquals(suggestions.getSuggestions().get(0).getAuthorNoInDocument(), Integer.valueOf(0));
	}
}
