package pl.edu.sybeto.synat.services.index.personality.neo4j;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.neo4j.graphdb.GraphDatabaseService;
import org.neo4j.graphdb.PropertyContainer;
import org.neo4j.graphdb.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.neo4j.template.Neo4jOperations;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.api.services.index.personality.query.PersonalityIndexQuery;
import pl.edu.sybeto.synat.api.services.index.personality.result.PersonalityIndexSearchResult;
import pl.edu.sybeto.synat.api.services.index.personality.schema.PersonalityIndexSchema;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ElementToContribution;
import pl.edu.sybeto.synat.services.index.personality.neo4j.converters.ElementToPersonProfile;
import pl.edu.sybeto.synat.services.index.personality.neo4j.domain.Element;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ElementRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.IdentityRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.ReferenceRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.repository.RootRepository;
import pl.edu.sybeto.synat.services.index.personality.neo4j.results.IteratorFactory;
import pl.edu.sybeto.synat.services.index.personality.neo4j.selectors.FetchQuery;
import pl.edu.sybeto.synat.services.index.personality.neo4j.selectors.FetchQueryImpl;
import pl.edu.sybeto.synat.services.index.personality.neo4j.selectors.PersonalityIndexServiceHelper;
import pl.edu.sybeto.synat.services.index.personality.neo4j.selectors.PersonalityIndexServiceHelperImpl;
import pl.edu.sybeto.synat.services.index.personality.normalizers.Normalizer;

/**
 * Implementation Personality index service.<BR />
 * configureIndex() reindexes all existing elements when one of its arguments is a String equal,
 * after removing whitespace, to "<i>forceStartupContributionIndexing=false</i>"; otherwise all indexes are deleted.
 * Other arguments are ignored.
 * <br /><br />
 * There is no need to call beginBatch(), commitBatch() or rollbackBatch() manually because all operations are <B> transactional </B>;
 */
public class PersonalityIndexServiceImpl extends ServiceBase implements PersonalityIndex, ServiceResourceLifecycleAware {
	
    /**
     * Despite its name, this is the value that enables forced reindexing in configureIndex.
     * Parameters are compared after all whitespace is removed.
     */
    public static final String forceStartupContributionIndexing = "forceStartupContributionIndexing=false";
    
	private static Logger log = LoggerFactory.getLogger(PersonalityIndexServiceImpl.class);

	@Autowired
	private GraphDatabaseService graphDatabaseService;
	
	@Autowired
	private Neo4jOperations template;

	@Autowired
	private ElementRepository elementRepository;
	
	@Autowired
	private RootRepository rootRepository;
	
	@Autowired
	private IdentityRepository identityRepository;
	
	@Autowired
	private ReferenceRepository referenceRepository;
	
	@Autowired
	private IteratorFactory iteratorFactory;
	
	private Set<Normalizer> indexNormalizers;
	private Normalizer groupNormalizer;
	/**
	 * Rebuilt whenever the normalizers change, so it always sees the current indexNormalizers and
	 * groupNormalizer.
	 */
	private PersonalityIndexServiceHelper pish;
	
	
	public PersonalityIndexServiceImpl() {
		super("PersonalityIndexService", "0.0.1");
	}

	@PostConstruct
	void init() {
		// Built after injection because the helper needs the autowired repositories; the setters
		// may rebuild it later.
		recreateHelper();
	}
	// <PublicationIndex>
	/**
	 * Add any number of documents in a single transaction.
	 */
	@Override
	public void addDocuments(PersonalityIndexDocument... documents) {
		addDocumentsArray(documents);
	}
	
	/**
	 * Add any number of documents in a single transaction.
	 */
	@Override
	public void addDocuments(Collection<PersonalityIndexDocument> documents) {
		addDocumentsArray(documents.toArray(new PersonalityIndexDocument[documents.size()]));
	}
	
	
	/**
	 * All saves run in one transaction. If a save throws, neither success nor finish is reached,
	 * so the transaction is not committed.
	 */
	private void addDocumentsArray(PersonalityIndexDocument... documents) {
		Transaction transaction = graphDatabaseService.beginTx();
		for (PersonalityIndexDocument personalityIndexDocument : documents) {
			pish.save(personalityIndexDocument);
		}
		transaction.success();
		transaction.finish();
	}

	/**
	 * If there is a Element in database with passed idIndexKey then:
	 * 		find by elementSpecificIndexType
	 * 			if contribution: convert the element and return the first contribution
	 * 			if personBeing: return person being
	 * 			if root: throw RuntimeException, database corrupted
	 * 			else: return null
	 * else: return null, no document found
	 */
	@Override
	public PersonalityIndexDocument getDocumentById(String id) {
		// Neo4j 2 reads only within a transaction.
		Transaction transaction = graphDatabaseService.beginTx();
		try {
		Object o = null;
		// Only contribution and person profile indexes are searched, so a root element is found
		// here only if it is also indexed there.
		Element e = elementRepository.findSimpleElement("__idIndexKey__", id, template, "contributionIndexName", "personProfileIndexName");
		if (e != null) {
		// Elements without a type give null, and so does an id that is not found.
		String elementType = e.getMetaAttribute(Element.convertToMetaIndexKey("__elementSpecificIndexType__"));
		if (elementType != null) {
			if (elementType.equals("contributionIndexName")) {
				Iterator<Contribution> contributions = new ElementToContribution(template).convert(e).iterator(); 
				if(contributions.hasNext()) {
					o = contributions.next();
				}
			// Only the first contribution is returned; any further ones are only logged.
			if(contributions.hasNext())	{
				log.warn("Contribution: " + id +", has more referenceRelations.");
			}
			} else if(elementType.equals("personProfileIndexName")){
				o =  new ElementToPersonProfile().convert(e);
			} else if(elementType.equals("rootIndexName")){
				// A root element should not be reachable through these indexes, so finding one is
				// treated as corrupt data.
				throw new RuntimeException("Database corrupted, check element: " + e.getId());
			} else {
				log.warn("Undefined elementType: " + elementType + ", for " + e.getId());
			}
				
		} // else no element or no element type, return null;
		}
		return (PersonalityIndexDocument) o;
		} finally {
			transaction.close();
		}
	}
	
	/**
	 * Delete any number of documents with passed unique identifiers.
	 */
	@Override
	public void deleteDocuments(String... documentIdentifiers) {
		deleteDocumentsArray(documentIdentifiers);
	}
	/**
	 * Delete any number of documents with passed unique identifiers.
	 */
	@Override
	public void deleteDocuments(Collection<String> documentIdentifiers) {
		deleteDocumentsArray(documentIdentifiers.toArray(new String[documentIdentifiers.size()]));
	}
	
	
	private void deleteDocumentsArray(String... documentIdentifiers) {
		Transaction transaction = graphDatabaseService.beginTx();
		Element e;
		for (String documentId : documentIdentifiers) {
			// Root indexes are searched as well here, unlike in getDocumentById, so roots can be
			// deleted.
			e = elementRepository.findSimpleElement("__idIndexKey__", documentId, template, "contributionIndexName", "personProfileIndexName", "rootIndexName");
			if (e != null) {
				pish.delete(e);
				// This assumes every element found has a type attribute; one without it throws a
				// NullPointerException.
				if(e.getMetaAttribute(Element.convertToMetaIndexKey("__elementSpecificIndexType__")).equals("rootIndexName")) {
					// A root keeps a separate meta element under the same id, which must be
					// deleted as well.
					Element eMeta = elementRepository.findSimpleElement("__idIndexKey__", documentId, template, "rootMetaIndexName");
					if (eMeta != null) {
						pish.delete(eMeta);
					}
				}
			}
		}
		transaction.success();
		transaction.finish();
	}
	
	/**
	 * Performs the search with the default token -1.
	 */
	@Override
	public PersonalityIndexSearchResult performSearch(PersonalityIndexQuery query) {
		return performSearch(query, "-1");
	}
	
	/**
	 * Any token that is null or not a number becomes -1, the same token used by the
	 * single-argument overload.
	 */
	@Override
	public PersonalityIndexSearchResult performSearch(PersonalityIndexQuery query, String token) {
		/*
		 * -1 is used when the token is missing or not a number;
		 */
		long tokenLong = -1;
		if (token != null) {
			try {
				tokenLong = Long.parseLong(token);
			} catch (NumberFormatException e) {
				log.warn("Token should be long number");
			} 
		}
		FetchQuery fetchQuery = new FetchQueryImpl(elementRepository, template, iteratorFactory);
		Transaction transaction = graphDatabaseService.beginTx();
		try {
			return fetchQuery.getResult(query, tokenLong);
		} finally {
			transaction.close();
		}
	}
	
	/**
	 * Not implemented; now do nothing
	 */
	@Override
	public void validateQuery(PersonalityIndexQuery query) { }
	
	/** Do nothing {@link ServiceResourceLifecycleAware} */
	@Deprecated
	public void beginBatch() { }

	/** Do nothing {@link ServiceResourceLifecycleAware} */
	@Deprecated
	public void commitBatch() { }

	/** Do nothing {@link ServiceResourceLifecycleAware} */
	@Deprecated
	public void rollbackBatch() { }

	@Override
	public PersonalityIndexSchema getIndexSchema() {
		return new PersonalityIndexSchema();
	}
	
	/**
	 * If one of the parameters equals forceStartupContributionIndexing (ignoring whitespace) all existing
	 * elements are reindexed; otherwise all indexes are deleted. Start nodes are created in both cases.
	 * @param parameters configuration parameters
	 */
	@Override
	public void configureIndex(Object... parameters) {
		boolean isForced = isForceIndexing(parameters);
 		// Without the flag, indexes are dropped but the nodes remain; with it, indexes are rebuilt
 		// from the existing nodes.
 		if (!isForced) {
			// delete existing indexes but don't delete data
			Transaction transaction = graphDatabaseService.beginTx();
			pish.deleteAllIndexes();
			transaction.success();
			transaction.finish();
		}
		// Start nodes are created in both modes, after the indexes are dropped and before any
		// reindexing.
		pish.createStartNodes();
		if(isForced) {
			// reindex all existing indexes
			Transaction transaction = graphDatabaseService.beginTx();
			// Root indexes are rebuilt first, then the root meta, person profile and contribution
			// indexes.
			updateIndexes("rootIndexName");
			updateIndexes("rootMetaIndexName");
			updateIndexes("personProfileIndexName");
			updateIndexes("contributionIndexName");
			transaction.success();
			transaction.finish();
		}
	}
	
	private boolean isForceIndexing(Object... parameters) {
		boolean forceIndexing = false;
 		for (Object p : parameters) {
			// Non-string and null parameters are ignored. For example, "
			// forceStartupContributionIndexing = false " matches.
			if (p != null && p instanceof String && ((String) p).replaceAll("\\s","").equals(forceStartupContributionIndexing)) {
				forceIndexing = true;
			}
		}
 		return forceIndexing;
	}
	
	private void updateIndexes(String indexName) {
		// Iterates over every container found in the given index under __idIndexKey__ and rewrites
		// that element's index entries.
		Iterator<PropertyContainer> it = elementRepository.findAllPropertyContainers(indexName, "__idIndexKey__", template);
		while (it.hasNext()) {
			Element e = template.convert(it.next(), Element.class);
			pish.updateElementIndexes(e, indexName);
		}		
	}
	// </PublicationIndex>

	// <IMPORTANT FUNCTIONS>
	public void setNormalizers(Set<Normalizer> normalizers) {
		// Every setter rebuilds the helper, so allowed keys set before this call are lost.
		this.indexNormalizers = normalizers;
		recreateHelper();
	}

	private void recreateHelper() {
		pish = new PersonalityIndexServiceHelperImpl(elementRepository, rootRepository, identityRepository, 
				referenceRepository, template, graphDatabaseService, indexNormalizers, groupNormalizer);
	}
	
	public void setGroupNormalizer(Normalizer groupNormalizer) {
		this.groupNormalizer = groupNormalizer;
		recreateHelper();
	}
	
	public Normalizer getGroupNormalizer() {
		return groupNormalizer;
	}
	
	/**
	 * Set these after the normalizers, because replacing the helper discards this setting.
	 */
	public void setAllowedKeys(String... allowedKeys) {
		pish.setAllowedKeys(allowedKeys);
	}
	
	public String[] getAllowedKeys() {
		return pish.getAllowedKeys();
	}
	// </IMPORTANT FUNCTIONS >
	
	@Override
	public void initializeResources() {
		// Called with no parameters, so it never forces reindexing; existing indexes are always
		// deleted.
		configureIndex();
	}

	@Override
	public void upgradeResources() {
		//Not implemented yet
	}

	@Override
	public ResourcesValidationResult validateResources() {
		return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID, new String[0]);
	}

	@Override
	public void dropResources() {
		// All nodes are removed, then the indexes, in one transaction.
		Transaction transaction = graphDatabaseService.beginTx();
		rootRepository.deleteAll();
		identityRepository.deleteAll();
		referenceRepository.deleteAll();
		elementRepository.deleteAll();
		pish.deleteAllIndexes();
		transaction.success();
		transaction.finish();
	}
}
