package pl.edu.sybeto.synat.logic.services.authors.pbn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.logic.services.authors.pbn.beans.PbnWork;

/**
 * Reads an author's works from the PBN service as JSON: GET {url}/{pbnId}/works gives an array of
 * works ({"bwmetaId", "doi", "authors": [{"pbnId", "name"}]}).
 */
public class AuthorPbnServiceImpl implements AuthorPbnService {

    private RestTemplate restTemplate = new RestTemplate();

    private String url;

    @Override
    public List<PbnWork> fetchWorks(String pbnId) {
        try {
            // pbnId is expanded into the URI template rather than concatenated, so RestTemplate
            // encodes it.
            PbnWork[] works = restTemplate.getForObject(url + "/{pbnId}/works", PbnWork[].class, pbnId);
            // A null body gives an empty list. The result is a modifiable copy either way.
            return works == null ? new ArrayList<PbnWork>() : new ArrayList<PbnWork>(Arrays.asList(works));
        } catch (HttpClientErrorException e) {
            // An unknown author (404) reads as one with no works. Other 4xx errors propagate, and
            // 5xx errors are not caught here.
            if (e.getStatusCode() == HttpStatus.NOT_FOUND) {
                return new ArrayList<PbnWork>();
            }
            throw e;
        }
    }

    /**
     * @param url address of the authors resource of the PBN service, e.g. http://127.0.0.1:8094/authors
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
