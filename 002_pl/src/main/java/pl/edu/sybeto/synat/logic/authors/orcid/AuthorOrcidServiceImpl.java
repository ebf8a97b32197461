/*
 * Imports author profiles from an ORCID XML resource into the author repository and answers author
 * searches against it. Import streams the resource through the parser, converts each profile to an
 * entity and saves it, all in one transaction. A search hands the query to the injected executors
 * in their sorted order until one returns a non-empty page, then converts that page of entities
 * into a page of service beans. Resource lifecycle calls go unchanged to the injected delegate.
 */
package pl.edu.sybeto.synat.logic.authors.orcid;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.SortedSet;

import javax.xml.stream.XMLStreamException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.logic.authors.orcid.parser.AuthorsXmlParser;
import pl.edu.sybeto.synat.logic.authors.orcid.queryExecutor.OrcidQueryExecutor;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.repository.AuthorRepository;
import pl.edu.sybeto.synat.logic.authors.orcid.util.AuhtorConverterFunction;
import pl.edu.sybeto.synat.logic.authors.orcid.util.AuthorTransformFunction;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.AuthorOrcidService;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidProfile;

/**
 *
 * Impl of {@link AuthorOrcidService}
 *
 */
@Component
public class AuthorOrcidServiceImpl extends ServiceBase implements AuthorOrcidService, ServiceResourceLifecycleAware {

	@Autowired
	private AuthorsXmlParser parser;
	@Autowired
	private AuthorRepository repository;
	@Autowired
	private ServiceResourceLifecycleAware delegate;
	/**
	 * Iterated in the set's order, which with the executors' compareTo is ascending getOrder, so
	 * lower orders are tried first.
	 */
	@Autowired
	private SortedSet<OrcidQueryExecutor> executors;
	private final PageToPageFunction<OrcidAuthorEntity, OrcidAuthor> pageTransformFunction = new PageToPageFunction(
			new AuthorTransformFunction());
	private final AuhtorConverterFunction converterFunction = new AuhtorConverterFunction();

	/**
	 * Constructor initializing service id and version
	 */
	public AuthorOrcidServiceImpl() {
		super("authors-orcid-service", "1.0.0");
	}

	@Override
	@Transactional
	public void importOrcidProfiles(URI uri) {
		// The stream is closed on every exit from this block, including when parsing or saving
		// throws.
		try (InputStream stream = uri.toURL().openStream()) {
			Iterator<OrcidProfile> profileIt = parser.parseProfiles(stream);
			while (profileIt.hasNext()) {
				OrcidAuthorEntity author = converterFunction.apply(profileIt.next());
				// A null from the converter skips that profile instead of saving it.
				if (author != null) {
					repository.save(author);
				}
			}
		} catch (IOException | XMLStreamException e) {
			throw new GeneralBusinessException(e, "Error while parsing resource uri: {}", uri);
		}
	}

	@Override
	@Transactional
	public Page<OrcidAuthor> fetchAuthors(OrcidAuthorQuery query) {
		return pageTransformFunction.apply(getAuthors(query));
	}

	org.springframework.data.domain.Page<OrcidAuthorEntity> getAuthors(OrcidAuthorQuery query) {
		// Stays null only when no executor is applicable; otherwise it holds the last page tried,
		// which is empty when every applicable executor found nothing. Example: a query with an
		// email but no firstname runs the email executor and, if that is empty, the two surname
		// executors.
		org.springframework.data.domain.Page<OrcidAuthorEntity> result = null;
		for (OrcidQueryExecutor executor : executors) {
			if (!executor.isAplicable(query)) {
				continue;
			}
			result = executor.query(query);
			if (result.hasContent()) {
				break;
			}
		}
		return result;
	}

	@Override
	public void initializeResources() {
		delegate.initializeResources();
	}

	@Override
	public void upgradeResources() {
		delegate.upgradeResources();
	}

	@Override
	public ResourcesValidationResult validateResources() {
		return delegate.validateResources();
	}

	@Override
	public void dropResources() {
		delegate.dropResources();
	}
}
