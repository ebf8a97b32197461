package pl.edu.sybeto.synat.logic.services.crossref;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Metadata of works registered in Crossref, by DOI.
 */
public interface CrossrefService {

    /**
     * @return the work of the DOI first, then the work it is part of (journal, book) when Crossref
     *         names one; empty when Crossref does not know the DOI
     * @throws org.springframework.web.client.RestClientException when Crossref can't be asked
     */
    List<YElement> getMetadata(String doi);
}
