/*
 * Gives access to ORCID author data from two sources: a local repository of author entities and
 * the public ORCID web API. An import streams an XML dump through the parser, converts each
 * profile and stores those whose id is not yet present. Local lookups pass the query to the
 * injected executors in ascending order until one returns a non-empty page, then map the entities
 * to API authors. Remote lookups append the ORCID id and a path suffix to the base address, fetch
 * an OrcidMessage with the REST template and convert its profile or works.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthor;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidAuthorQuery;
import pl.edu.sybeto.synat.logic.services.authors.orcid.beans.OrcidWork;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidProfile;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidMessage;
import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidWorks;
import pl.edu.sybeto.synat.logic.services.authors.orcid.parser.v11.AuthorsXmlParser;
import pl.edu.sybeto.synat.logic.services.authors.orcid.queryExecutor.OrcidQueryExecutor;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.services.authors.orcid.store.repository.AuthorRepository;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.AuthorConverterFunction;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.AuthorTransformFunction;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.AuthorV12ConverterFunction;
import pl.edu.sybeto.synat.logic.services.authors.orcid.util.OrcidWorksConvertFunction;

/**
 * Author Orcid service implementation, main service to access orcid data inside Synat
 * 
 *
 */
@Component
public class AuthorOrcidServiceImpl extends ServiceBase implements AuthorOrcidService {
    
    /**
     * Default base address, which the setter can replace. Each remote call appends the author id
     * and one of the suffixes below with no separator, so the base must end with a slash.
     */
    private String orcidUrl = "http://pub.orcid.org/";    
    private static final String ORCID_WORKS = "/orcid-works";
    private static final String ORCID_PROFILE = "/orcid-profile";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthorOrcidServiceImpl.class);
    
    @Autowired
    private AuthorsXmlParser parser;
    
    @Autowired
    private AuthorRepository repository;
    
    /**
     * getAuthors walks these in ascending getOrder, because AbstractQueryExecutor compares
     * executors by order. A sorted set treats two executors with equal order as one element, so
     * each order must stay distinct.
     */
    @Autowired
    private SortedSet<OrcidQueryExecutor> executors;
    
    @Autowired
    @Qualifier("orcidRestTemplate")
    private RestTemplate restTemplate;
    
    /**
     * Turns a Spring Data page of stored entities into the service's Page of OrcidAuthor, using
     * AuthorTransformFunction.
     */
    private final PageToPageFunction<OrcidAuthorEntity, OrcidAuthor> pageTransformFunction 
        = new PageToPageFunction<OrcidAuthorEntity, OrcidAuthor>(new AuthorTransformFunction());
        
    private final AuthorConverterFunction converterFunction = new AuthorConverterFunction();
    private final OrcidWorksConvertFunction worksConvertFunction = new OrcidWorksConvertFunction();
    private final AuthorV12ConverterFunction authorV12ConverterFunction = new AuthorV12ConverterFunction();
    
    public AuthorOrcidServiceImpl() {
        super("authors-orcid-service", "1.0.0");
    }

    /** The base address of the ORCID public API (ending in a slash). */
    public void setOrcidUrl(String orcidUrl) {
        this.orcidUrl = orcidUrl;
    }
    
    
    
    @Override
    @Transactional    
    public void importOrcidProfiles(URI uri) {
        // The stream is opened from the URI's URL and closed by try-with-resources only after the
        // loop, so the parser's iterator reads from an open stream.
        try (InputStream stream = uri.toURL().openStream()){
            Iterator<OrcidProfile> profileIt = parser.parseProfiles(stream);
            
            while (profileIt.hasNext()) {
                OrcidProfile profile = profileIt.next();
                // The parser's next() returns null for a profile that fails to unmarshal (a dump cut off
                // or malformed throws a GeneralBusinessException instead), and the converter can return
                // null for a profile it cannot map; such entries are skipped rather than aborting the import.
                OrcidAuthorEntity author = profile == null ? null : converterFunction.apply(profile);
                if (author == null) {
                    continue;
                }
                // An author whose id is already stored is left untouched, so a reimport neither
                // overwrites nor duplicates existing entries.
                if (!repository.exists(author.getId())) {
                    repository.save(author);
                }
            }
        } catch (IOException | XMLStreamException e) {
            // I/O failures, including those on close, and the parser's XMLStreamException are
            // rethrown as GeneralBusinessException naming the URI.
            throw new GeneralBusinessException(e, "Error while parsing resource uri: {}", uri);
        }
    }
    
    @Override
    @Transactional
    public Page<OrcidAuthor> fetchAuthors(OrcidAuthorQuery query) {
        // Searches locally through getAuthors, then converts the chosen page of entities into the
        // API page type.
        return pageTransformFunction.apply(getAuthors(query));
    }
    
    /**
     * Method looking for authors in local storage
     * 
     * @param query query
     * @return found authors
     */
    org.springframework.data.domain.Page<OrcidAuthorEntity> getAuthors(OrcidAuthorQuery query) {
        // Stays null when no executor applies to the query.
        org.springframework.data.domain.Page<OrcidAuthorEntity> result = null;
        for (OrcidQueryExecutor executor : executors) {
            if (!executor.isAplicable(query)) {
                continue;
            }
            result = executor.query(query);
            // The first non-empty page wins. For a query with an email and a first name, the
            // executors run in the order email (0), exact (1), first name (2), exact surname (3),
            // surname (4). A query with only a surname skips the first three, because their
            // isAplicable checks fail.
            if (result.hasContent()) {
                return result;
            }
        }
        // When nothing is found, this is the empty page of the last applicable executor, or null
        // if none applied.
        return result;
    }
    
    public List<OrcidWork> fetchWorks(String authorOrcidId) {
        List<OrcidWork> works = new ArrayList<OrcidWork>();
        try {
            // For an id X, the address is the base, then X, then /orcid-works. An id containing
            // characters illegal in a URI goes to the URISyntaxException handler.
            URI uri = new URI(orcidUrl + authorOrcidId + ORCID_WORKS);
            ResponseEntity<OrcidMessage> entity = restTemplate.getForEntity(uri, OrcidMessage.class);
            // Any status other than OK is logged and yields the empty list.
            if (entity.getStatusCode() != HttpStatus.OK) {
                LOGGER.warn("Error response code: " + entity.getStatusCode());
                return works;
            }
            // A missing profile or activities section yields an empty list; the works
            // container and its list are guarded as well.
            OrcidMessage body = entity.getBody();
            if (body == null || body.getOrcidProfile() == null
                    || body.getOrcidProfile().getOrcidActivities() == null) {
                return works;
            }
            OrcidWorks orcidWorks = body.getOrcidProfile().getOrcidActivities().getOrcidWorks();
            if (orcidWorks != null && orcidWorks.getOrcidWorks() != null) {
                for (pl.edu.sybeto.synat.logic.services.authors.orcid.model.v12.OrcidWork work : orcidWorks.getOrcidWorks() ) {
                    // Each work in the message's list becomes one OrcidWork, and the list order is
                    // kept.
                    works.add(worksConvertFunction.apply(work));
                }
            }    
        
        } catch (URISyntaxException e) {
            // A malformed address is logged, and the empty list is returned.
            LOGGER.error("Wrong URI", e);
        }
        return works;
    }

    @Override
    public OrcidAuthor fetchAuthorFromRemoteService(String authorOrcidId) {
        try {
            // Uses the same address scheme as fetchWorks, with /orcid-profile as the suffix.
            URI uri = new URI(orcidUrl+authorOrcidId+ORCID_PROFILE);
            ResponseEntity<OrcidMessage> response = restTemplate.getForEntity(uri, OrcidMessage.class);
            if (response.getStatusCode() != HttpStatus.OK) {
                LOGGER.warn("Error response code: " + response.getStatusCode());
                return null;
            }
            OrcidMessage orcidMessage = response.getBody();
            // The profile section of the message is converted by authorV12ConverterFunction.
            return authorV12ConverterFunction.apply(orcidMessage.getOrcidProfile());
            
        } catch (URISyntaxException e) {
            LOGGER.error("Wrong URI", e);
        } catch (HttpServerErrorException | HttpClientErrorException e) {
            // Unlike fetchWorks, this method catches the HTTP error exceptions thrown by the
            // template, so the caller gets null.
            LOGGER.error("Couldn't retrieve user data", e);
        }
        
        return null;
    }
}
