package pl.edu.sybeto.synat.content.authors.authorship;

import static org.testng.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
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

/**
 * The authorship suggestions flow (job 59) started through the process manager of the shared container: an indexed
 * publication whose DOI the user's ORCID works list (ORCID stand-in at the container's default orcid.url) becomes a
 * suggested authorship of the user, with the author found by the ORCID id among the work's contributors.
 */
public class AuthorshipSuggestionsFlowContainerTest {

	@Test
	public void orcidWorkInTheIndexBecomesSuggestion() throws Exception {
		ServiceRegistryFacadeImpl registry = SharedContainer.registry();
		String stamp = String.valueOf(System.nanoTime());
		String orcid = "0000-0003-" + stamp.substring(stamp.length() - 8, stamp.length() - 4) + "-" + stamp.substring(stamp.length() - 4);
		String doi = "10.5555/flow." + stamp;
		YElement element = new YElement("bwmeta1.element.suggestions-test-" + stamp);
		element.addName(new YName(YLanguage.English, "Seams " + stamp, "canonical"));
		element.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")));
		element.addId(new YId("bwmeta1.id-class.DOI", doi));
		element.addContributor(new YContributor("author", false).addName(new YName(YLanguage.English, "Jan Lis", "canonical")).setContributorId("0"));
		element.addContributor(new YContributor("author", false).addName(new YName(YLanguage.English, "Ewa Nowak", "canonical")).setContributorId("1"));
		StatelessStore store = registry.getService("Store", StatelessStore.class).getService();
		FulltextIndexService index = registry.getService("Index", FulltextIndexService.class).getService();
		FulltextSearchQuery query = new FulltextSearchQuery(0, 1, new ResultsFormat(), new FieldCriterion("id", element.getId(), SearchOperator.AND));
		// the record event flow indexes it (the container's registry reads its services every 10 s)
		for (int attempt = 0; attempt < 60 && index.performSearch(query).getCount() == 0; attempt++) {
			try {
				if (attempt % 10 == 0) {
					DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), null);
				}
			} catch (RuntimeException e) {
				// the store reports its event to the broker, which the registry may not know yet
				if (attempt >= 50) {
					throw e;
				}
			}
			Thread.sleep(1000);
		}

		OrcidApiStandIn api = new OrcidApiStandIn(7401);
		api.start();
		try {
			HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:7401/" + orcid + "/orcid-profile").openConnection();
			put.setRequestMethod("PUT");
			put.setDoOutput(true);
			put.getOutputStream().write(("<orcid-message xmlns=\"http://www.orcid.org/ns/orcid\"><orcid-profile><orcid-identifier><path>" + orcid
					+ "</path></orcid-identifier><orcid-bio><personal-details><given-names>Ewa</given-names><family-name>Nowak</family-name>"
					+ "</personal-details></orcid-bio><orcid-activities><orcid-works><orcid-work><work-title><title>Seams</title></work-title><work-type>journal-article</work-type>"
					+ "<work-external-identifiers><work-external-identifier><work-external-identifier-type>doi</work-external-identifier-type>"
					+ "<work-external-identifier-id>" + doi + "</work-external-identifier-id></work-external-identifier></work-external-identifiers>"
					+ "<work-contributors><contributor><credit-name>Jan Lis</credit-name></contributor><contributor><contributor-orcid><path>" + orcid
					+ "</path></contributor-orcid><credit-name>Ewa Nowak</credit-name></contributor></work-contributors></orcid-work></orcid-works>"
					+ "</orcid-activities></orcid-profile></orcid-message>").getBytes(StandardCharsets.UTF_8));
			assertEquals(put.getResponseCode(), 201);

			ProcessManager manager = registry.getService("ProcessManager", ProcessManager.class).getService();
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("userId", "suggested" + stamp);
			parameters.put("orcid", orcid);
			String processId = manager.start("authorshipSuggestions", parameters);
			for (int attempt = 0; attempt < 60 && !manager.getProcessStats(processId).getStatus().isEnded(); attempt++) {
				Thread.sleep(500);
			}
		} finally {
			api.stop();
		}

		SuggestionsPackageQuery packages = new SuggestionsPackageQuery();
		packages.setUserId("suggested" + stamp);
		AuthorshipSuggestionsPackage suggestions = registry.getService("authorship-service", AuthorshipService.class).getService()
				.fetchSuggestionPackages(packages).getResult().get(0);
		Authorship suggestion = suggestions.getSuggestions().get(0);
		assertEquals(suggestions.getType(), "ORCID");
		assertEquals(suggestion.getDocumentId(), element.getId());
		assertEquals(suggestion.getAuthorNoInDocument(), Integer.valueOf(1));
	}
}
