package eu.quavaza.example;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.w3c.dom.Element;

import eu.quavaza.service.idmanager.Identifier;
import eu.quavaza.service.idmanager.IdentifierSet;
import eu.quavaza.service.idmanager.JdbcIdManagerFacade;
import eu.quavaza.service.rest.RestFacade;
import eu.quavaza.service.similarity.gensim.GensimSimilarityModuleImpl2;
import eu.quavaza.service.rest.RestFacade.IdDTO;

import eu.quavaza.service.sitemap.RemoteSitemapManager;
import eu.quavaza.service.sitemap.SitemapBundle;
import eu.quavaza.service.sitemap.SitemapIndexItem;
import eu.quavaza.service.sitemap.SitemapManager;
import eu.quavaza.service.sitemap.SitemapPartType;
import eu.quavaza.service.statistics.QuavazaStatistics;
import eu.quavaza.service.statistics.RemoteStatisticsManager;
import eu.quavaza.service.statistics.StatisticsManager;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;
import eu.quavaza.service.storage.RemoteQuavazaStorage;
import eu.quavaza.service.storage.RemoteQuavazaStorageWriter;
import pl.edu.sybeto.yadda.bean.IJdbcDbConfigurator;
import pl.edu.sybeto.yadda.bean.Problem;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityQuery;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityResult;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilaritySession;
import eu.quavaza.service.storage.RemoteQuavazaStorageIteratorMetadata;
import eu.quavaza.tex.TexToNlm;
import eu.quavaza.tex.tools.TexToNlmResultConverter;
import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldCriterion;
import pl.edu.sybeto.yadda.service.search.searching.FieldRequest;
import pl.edu.sybeto.yadda.service.search.searching.ResultsFormat;
import pl.edu.sybeto.yadda.service.search.searching.SearchResult;
import pl.edu.sybeto.yadda.service.search.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.search.ISearchService;
import pl.edu.sybeto.yadda.service2.search.MemorySearchService;
import pl.edu.sybeto.yadda.service2.search.SearchIndexRequest;

/**
 * Does the part of the host that the Quavaza services are written for: wires them
 * (quavaza-host-example.xml) on the catalog and archive stand-ins and calls each job through its
 * Remote or REST face, printing what comes back. The math-aware search runs on the search server's stand-in
 * and the tralics program of the setting tralicsCommand. The ID manager needs the PostgreSQL database of
 * the settings quavaza.idmanager.jdbc.* (see quavaza-host-example.xml).
 */
public class QuavazaHostExample {

	public static void main(String[] args) throws Exception {
		// The context is closed in the finally below, so its beans are shut down even when a step
		// throws.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("eu/quavaza/example/quavaza-host-example.xml");
		try {
			// storage: a record written through the writer's face, read through the storage's face
			RemoteQuavazaStorageWriter writer = context.getBean(RemoteQuavazaStorageWriter.class);
			RemoteQuavazaStorage storage = context.getBean(RemoteQuavazaStorage.class);
			// The record and its metadata part share one id. They are read back by that id and the
			// part name "title".
			ItemRecord record = new ItemRecord("urn:quavaza:doc:1");
			record.getMetadataParts().add(new MetadataPart("urn:quavaza:doc:1", "title", "Graphs of people"));
			writer.saveRecord(record);
			System.out.println("storage: part title of urn:quavaza:doc:1 = " + storage.fetchMetadataPart("urn:quavaza:doc:1", "title"));
			// The token is what getNextIteratorChunk takes. A null chunk is counted as 0 records.
			RemoteQuavazaStorageIteratorMetadata iterator = storage.iterateRecords(new String[0], new String[] { "title" });
			List<ItemRecord> chunk = storage.getNextIteratorChunk(iterator.getToken());
			System.out.println("storage: records listed = " + (chunk == null ? 0 : chunk.size()));

			// sitemap: a bundle saved by the manager, the index and the bundle read through the Remote face
			SitemapBundle bundle = new SitemapBundle(0);
			// A bundle numbered 0 within the PUBLICATIONS part, holding one URL.
			bundle.getUrls().addAll(Arrays.asList("http://localhost/element/urn:quavaza:doc:1"));
			context.getBean(SitemapManager.class).saveItem(bundle, SitemapPartType.PUBLICATIONS);
			RemoteSitemapManager sitemaps = context.getBean(RemoteSitemapManager.class);
			// The location of each index entry is the id that loadItem takes.
			for (SitemapIndexItem item : sitemaps.loadIndex().getSitemapsItems()) {
				System.out.println("sitemap: index item " + item.getLocation() + ", bundle urls = "
						+ sitemaps.loadItem(item.getLocation()).getUrls());
			}

			// statistics: counts saved by the manager, read through the Remote face
			QuavazaStatistics statistics = new QuavazaStatistics();
			// Counts are keyed by name. Here "publications" is 1.
			statistics.getCounts().put("publications", 1L);
			context.getBean(StatisticsManager.class).saveStatistics(statistics);
			System.out.println("statistics: counts = " + context.getBean(RemoteStatisticsManager.class).loadStatistics().getCounts());

			// math-aware search: documents indexed with their formula in MathML (converted by the tralics program of the
			// setting tralicsCommand), found through the Quavaza search service by query formulae in LaTeX, which its
			// processors rewrite into MathML before the search server gets them
			TexToNlm tex = context.getBean(TexToNlm.class);
			TexToNlmResultConverter mml = context.getBean(TexToNlmResultConverter.class);
			MemorySearchService searchServer = context.getBean(MemorySearchService.class);
			String[][] documents = { { "urn:quavaza:doc:1", "Pythagoras", "$a^2 + b^2 = c^2$" },
					{ "urn:quavaza:doc:2", "Mass and energy", "$E = m c^{2}$" } };
			for (String[] document : documents) {
				// selectMml runs on the converted element before toString reads it for the
				// mathFormulae field.
				Element formula = tex.convertFormula(document[2]);
				mml.selectMml(formula);
				Map<String, String[]> fields = new HashMap<String, String[]>();
				fields.put("title", new String[] { document[1] });
				// The TeX field is what results show, through the FieldRequest below. The MathML
				// field is what the criteria search on.
				fields.put("mathFormulaeTex", new String[] { document[2] });
				fields.put("mathFormulae", new String[] { mml.toString(formula) });
				searchServer.addDocument("publications", document[0], fields);
				System.out.println("search: indexed " + document[0] + " with " + document[2] + " as " + fields.get("mathFormulae")[0]);
			}
			// Looked up by bean name so the request goes through the Quavaza service, whose
			// processors turn the LaTeX criterion into MathML.
			ISearchService search = (ISearchService) context.getBean("quavazaSearchService");
			// These use other braces and spacing than the indexed TeX. Only the MathML field is
			// searched.
			for (String latex : new String[] { "$a^{2}+b^2$", "$c^2$" }) {
				FieldCriterion criterion = new FieldCriterion("mathFormulae", latex);
				SearchQuery subquery = new SearchQuery();
				subquery.addCriterion(criterion);
				SearchQuery query = new SearchQuery();
				// The criterion sits in a subquery of the query, not on the query itself.
				query.getSubqueries().add(subquery);
				SearchResults found = search.search(new SearchIndexRequest("publications", query,
						new ResultsFormat(new FieldRequest[] { new FieldRequest("title"), new FieldRequest("mathFormulaeTex") }))).getResults();
				System.out.println("search: " + latex + " (sent as " + criterion.getValue() + ") finds " + found.getCount());
				for (SearchResult result : found.getResults()) {
					// Fields 0 and 1 are read as title and mathFormulaeTex, the order of the
					// FieldRequests asked for.
					System.out.println("search:   " + result.getDocId() + " " + result.getFields().get(0).getValues()[0] + " "
							+ result.getFields().get(1).getValues()[0]);
				}
			}

			// ID manager: an eid requested for a DOI, then the REST facade's jobs
			JdbcIdManagerFacade idManager = context.getBean(JdbcIdManagerFacade.class);
			// The time suffix makes the DOI differ on every run, e.g. "10.1000/example.12345".
			Identifier doi = new Identifier("doi", "10.1000/example." + System.currentTimeMillis());
			Identifier eid = idManager.requestId(new HashSet<Identifier>(Collections.singleton(doi)));
			// Associates the DOI with the eid just handed out.
			idManager.updateExtraIds(Collections.singleton(doi), eid);
			System.out.println("id manager: eid of " + doi + " = " + eid.getValue());
			RestFacade rest = context.getBean(RestFacade.class);
			System.out.println("id manager: handled id types = " + rest.getHandledIds());
			for (IdentifierSet set : rest.identifyOnIds(doi).getIdentifierSetList()) {
				System.out.println("id manager: " + doi + " identifies " + set.getEid().getValue());
			}
			// The short id is the part after the last ':' of the eid, so "a:b:42" gives "42".
			for (IdDTO id : rest.diffId(new IdDTO(eid.getValue().substring(eid.getValue().lastIndexOf(':') + 1), IdDTO.IdType.QUAVAZA_SHORT_ID),
					"http://localhost/quavaza/", "api/")) {
				System.out.println("id manager: " + id.type + " " + id.id);
			}

			// Gensim similarity: three documents indexed in a session, the ones similar to the first found
			GensimSimilarityModuleImpl2 similarity = context.getBean(GensimSimilarityModuleImpl2.class);
			// Pinged first, so an unreachable server shows up before a session is opened.
			similarity.ping();
			// "en" and "example" match the language and category that document() sets.
			SimilaritySession session = similarity.openSession("en", "example");
			session.addDocuments(Arrays.asList(document("doc:1", "Graphs of people and their citations"),
					document("doc:2", "Citations of people in graphs of publications"), document("doc:3", "Cooking pasta at home")));
			// Committed before the query, so the three documents are part of the index it
			// searches.
			session.commit();
			SimilarityQuery query = new SimilarityQuery();
			query.setId("doc:1");
			// Results scoring below 0.1 are left out.
			query.setMinimalScore(0.1f);
			for (SimilarityResult result : similarity.findSimilar(query)) {
				System.out.println("similarity: doc:1 is like " + result.getId() + " (score " + result.getScore() + ")");
			}
		} finally {
			context.close();
		}
	}

	/**
	 * Language and category are fixed to match the session opened in main.
	 */
	private static SimilarityDocument document(String id, String text) {
		SimilarityDocument document = new SimilarityDocument();
		document.setId(id);
		document.setText(text);
		document.setLanguage("en");
		document.setCategory("example");
		return document;
	}

	/** The schema set-up the host hands in to the ID manager: runs an SQL script of the class path. */
	public static class SchemaScript implements IJdbcDbConfigurator {

		private final DataSource dataSource;

		private final String script;

		public SchemaScript(DataSource dataSource, String script) {
			this.dataSource = dataSource;
			this.script = script;
		}

		@Override
		public void initialize() {
			// script is a class path location. Spring's populator throws when a statement fails.
			new ResourceDatabasePopulator(new ClassPathResource(script)).execute(dataSource);
		}

		@Override
		public Problem[] isPrepared() {
			// Always empty, so the schema always counts as prepared.
			return new Problem[0];
		}

		@Override
		public void destroy() {
		}
	}
}
