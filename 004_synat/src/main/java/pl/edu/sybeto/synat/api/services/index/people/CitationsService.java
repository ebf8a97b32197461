/*
 * Records citations of a given CitationType from one content to others, and reads them back as
 * pages. The reads cover the ids cited by (or citing) a source, and counts of the most cited
 * publications or authors, overall or for one author. Each write and each ranking method takes the
 * CitationType as an argument, while getCitations reads it from its SearchCitationsQuery.
 */
package pl.edu.sybeto.synat.api.services.index.people;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.Service;

import pl.edu.sybeto.synat.api.services.index.people.model.Citation;
import pl.edu.sybeto.synat.api.services.index.people.model.CitationType;
import pl.edu.sybeto.synat.api.services.index.people.model.Page;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchCitationsQuery;

/**
 * Citations between contents and the most cited publications and authors.
 */
public interface CitationsService extends Service {

    void addCitation(String fromDocumentId, String toDocumentId, CitationType citationType);

    /**
     * Takes one source content and one type for the whole collection of target ids.
     */
    void addCitations(String fromDocumentId, Collection<String> toDocumentIds, CitationType citationType);

    /**
     * Takes only a document id and a type, with no target ids.
     */
    void removeCitations(String documentId, CitationType citationType);

    /**
     * @return ids of the contents cited by (or, reversed, citing) the source content
     */
    Page<String> getCitations(SearchCitationsQuery query);

    /**
     * Page number and size are Integer objects here, unlike the int page fields of Page and
     * AbstractPageableQuery.
     */
    Page<Citation> getMostCitedPublications(Integer pageNumber, Integer pageSize, CitationType citationType);

    Page<Citation> getMostCitedPublicationsByAuthor(Integer pageNumber, Integer pageSize, String authorId, CitationType citationType);

    Page<Citation> getMostCitedAuthors(Integer pageNumber, Integer pageSize, CitationType citationType);

    Page<Citation> getMostCitedAuthorsByAuthor(Integer pageNumber, Integer pageSize, String authorId, CitationType citationType);
}
