/*
 * Fetches one Crossref work by DOI and maps its JSON "message" into one or two YElements.
 * getMetadata handles transport: a 404 gives an empty list, other client errors propagate, and a
 * body that is not JSON becomes a RestClientException. convert chooses hierarchy and level from
 * "type", then builds the work's element (names, ids, contributors, dates, page). When the level
 * has a parent and "container-title" is not empty, it also builds a container element, links it as
 * an ancestor, and for journals adds volume and issue ancestors. The static helpers only append to
 * the element or structure passed in.
 */
package pl.edu.sybeto.synat.logic.services.crossref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/**
 * Reads a work from the Crossref REST API (GET {url}/{doi}, JSON "message") and turns it into the
 * Y model: Journal hierarchy for journal articles, issues and volumes, Book hierarchy for books,
 * chapters, proceedings papers and series.
 */
public class CrossrefServiceImpl implements CrossrefService {

    private static final String JOURNAL = "bwmeta1.hierarchy-class.hierarchy_Journal";
    private static final String BOOK = "bwmeta1.hierarchy-class.hierarchy_Book";
    /**
     * Prefix for level ids: LEVEL + "Journal_Article" gives
     * "bwmeta1.level.hierarchy_Journal_Article".
     */
    private static final String LEVEL = "bwmeta1.level.hierarchy_";

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Default client and address; both can be replaced through the setters.
     */
    private RestTemplate restTemplate = new RestTemplate();

    private String url = "http://api.crossref.org/works";

    @Override
    public List<YElement> getMetadata(String doi) {
        String body;
        try {
            // The DOI is passed as a URI variable and expanded into "{doi}", not concatenated into
            // the address.
            body = restTemplate.getForObject(url + "/{doi}", String.class, doi);
        } catch (HttpClientErrorException e) {
            // Only 404 means an unknown DOI; other client errors are rethrown, and server errors
            // are not caught here.
            if (e.getStatusCode() == HttpStatus.NOT_FOUND) {
                return Collections.emptyList();
            }
            throw e;
        }
        JsonNode message;
        try {
            // path returns a missing node when "message" is absent; convert then reads "type" as
            // "" and uses the final else branch.
            message = mapper.readTree(body).path("message");
        } catch (IOException e) {
            throw new RestClientException("Crossref answer for " + doi + " is no JSON", e);
        }
        return convert(doi, message);
    }

    List<YElement> convert(String doi, JsonNode work) {
        String type = work.path("type").asText();
        String hierarchy = JOURNAL;
        String level;
        String parentLevel = null;
        if ("journal-article".equals(type)) {
            level = "Journal_Article";
            parentLevel = "Journal_Journal";
        } else if ("journal-issue".equals(type)) {
            level = "Journal_Number";
            parentLevel = "Journal_Journal";
        } else if ("journal-volume".equals(type)) {
            level = "Journal_Volume";
            parentLevel = "Journal_Journal";
        } else if ("journal".equals(type)) {
            level = "Journal_Journal";
        } else if ("book-series".equals(type) || "book-set".equals(type) || "book-track".equals(type)) {
            hierarchy = BOOK;
            level = "Book_Series";
        } else if (type.startsWith("book-") || "proceedings-article".equals(type) || "reference-entry".equals(type)) {
            hierarchy = BOOK;
            level = "Book_Chapter";
            parentLevel = "Book_Book";
        } else {
            hierarchy = BOOK;
            level = "Book_Book";
            parentLevel = "Book_Series";
        }
        YElement element = new YElement("doi:" + doi);
        addNames(element, work.path("title"));
        // Prefers the DOI that Crossref reports and falls back to the requested one when that is
        // blank.
        element.addId(new YId("bwmeta1.id-class.DOI", StringUtils.defaultIfBlank(work.path("DOI").asText(), doi)));
        // ISSNs go only to an element with no parent level (a journal or series); ISBNs also go to
        // a Book_Book. A journal article gets neither; a book gets only its ISBNs here, and its
        // series parent gets the ISSNs.
        addIds(element, work, parentLevel == null, parentLevel == null || "Book_Book".equals(level));
        addContributors(element, work.path("author"), "author");
        addContributors(element, work.path("editor"), "editor");
        // addDate keeps the first date of a type; these three use distinct types, so each can add
        // one.
        addDate(element, work.path("issued"), "issued");
        addDate(element, work.path("published-print"), "published");
        addDate(element, work.path("published-online"), "online");
        // A blank or missing "page" gives a null position.
        YStructure structure = new YStructure(hierarchy).setCurrent(new YCurrent(LEVEL + level, textOrNull(work.path("page"))));
        element.addStructure(structure);
        List<YElement> result = new ArrayList<YElement>();
        result.add(element);
        JsonNode containerTitle = work.path("container-title");
        // size() is 0 for a missing node, so no container is built without a container title; its
        // id is, e.g., "doi:10.1/x:Journal_Journal".
        if (parentLevel != null && containerTitle.size() > 0) {
            YElement parent = new YElement("doi:" + doi + ":" + parentLevel);
            addNames(parent, containerTitle);
            // The container always gets ISSNs, and gets ISBNs unless it is a series: a Book_Book
            // parent gets both, a series parent only ISSNs.
            addIds(parent, work, true, !"Book_Series".equals(parentLevel));
            parent.addStructure(new YStructure(hierarchy).setCurrent(new YCurrent(LEVEL + parentLevel)));
            // The ancestor refers to the container by id and shares its name list.
            YAncestor ancestor = new YAncestor(LEVEL + parentLevel, parent.getId());
            ancestor.setNames(parent.getNames());
            structure.addAncestor(ancestor);
            if (JOURNAL.equals(hierarchy)) {
                addAncestor(structure, "Journal_Volume", work.path("volume"), parent.getId());
                addAncestor(structure, "Journal_Number", work.path("issue"), parent.getId());
            }
            result.add(parent);
        }
        return result;
    }

    /**
     * Skips blank values and the level the work itself has: for a journal-issue with issue "3", no
     * Number ancestor is added, while volume "12" gets id parentId + ":12".
     */
    private static void addAncestor(YStructure structure, String level, JsonNode value, String parentId) {
        if (StringUtils.isNotBlank(value.asText()) && !(LEVEL + level).equals(structure.getCurrent().getLevel())) {
            YAncestor ancestor = new YAncestor(LEVEL + level, parentId + ":" + value.asText());
            ancestor.addName(new YName(value.asText()));
            structure.addAncestor(ancestor);
        }
    }

    private static void addNames(YElement element, JsonNode titles) {
        for (JsonNode title : titles) {
            YName name = new YName(title.asText());
            // The first title becomes canonical and later ones alternative, because the element
            // starts with no names.
            name.setType(element.getNames().isEmpty() ? "canonical" : "alternative");
            element.addName(name);
        }
    }

    /**
     * ISSN and ISBN name the journal or book; they go to the element when it is that journal or
     * book itself.
     */
    private static void addIds(YElement element, JsonNode work, boolean container, boolean book) {
        // "issn-type" entries are preferred: type "electronic" becomes EISSN and any other type
        // ISSN. The plain "ISSN" array is read only when "issn-type" is missing or empty.
        if (container) {
            for (JsonNode issn : work.path("issn-type")) {
                element.addId(new YId("electronic".equals(issn.path("type").asText()) ? "bwmeta1.id-class.EISSN" : "bwmeta1.id-class.ISSN", issn.path("value").asText()));
            }
            if (work.path("issn-type").size() == 0) {
                for (JsonNode issn : work.path("ISSN")) {
                    element.addId(new YId("bwmeta1.id-class.ISSN", issn.asText()));
                }
            }
        }
        if (book) {
            for (JsonNode isbn : work.path("ISBN")) {
                element.addId(new YId("bwmeta1.id-class.ISBN", isbn.asText()));
            }
        }
    }

    private static void addContributors(YElement element, JsonNode people, String role) {
        for (JsonNode person : people) {
            YContributor contributor = new YContributor(role, false);
            String given = textOrNull(person.path("given"));
            String family = textOrNull(person.path("family"));
            // A person without "family" uses "name" as the surname, as for a group author.
            if (family == null) {
                family = textOrNull(person.path("name"));
            }
            if (given != null) {
                contributor.addName(new YName(null, given, "forenames"));
            }
            if (family != null) {
                contributor.addName(new YName(null, family, "surname"));
            }
            // The canonical name is "given family" trimmed: given "Ann" with no family gives
            // "Ann", and neither gives "".
            contributor.addName(new YName(null, StringUtils.trim(StringUtils.defaultString(given) + " " + StringUtils.defaultString(family)), "canonical"));
            for (JsonNode affiliation : person.path("affiliation")) {
                String text = textOrNull(affiliation.path("name"));
                if (text != null) {
                    // Ids number the element's affiliations so far, across authors and editors:
                    // the first is "aff1". Equal texts are not merged, so two authors of one
                    // institution get aff1 and aff2.
                    String id = "aff" + (element.getAffiliations().size() + 1);
                    element.addAffiliation(new YAffiliation(id, text));
                    contributor.addAffiliationRef(id);
                }
            }
            element.addContributor(contributor);
        }
    }

    /**
     * Crossref dates are {"date-parts": [[year, month, day]]}, month and day optional.
     */
    private static void addDate(YElement element, JsonNode date, String type) {
        JsonNode parts = date.path("date-parts").path(0);
        // canConvertToInt is false for a missing node and for non-numeric values such as a year
        // given as text, so those dates are skipped.
        if (!parts.path(0).canConvertToInt() || element.getDate(type) != null) {
            return;
        }
        int year = parts.path(0).asInt();
        // Missing parts read as 0: [[2019, 3]] gives "2019-03", and [[2019, 0, 5]] gives "2019",
        // because a day is written only after a month.
        int month = parts.path(1).asInt(0);
        int day = parts.path(2).asInt(0);
        StringBuilder text = new StringBuilder(String.valueOf(year));
        if (month > 0) {
            text.append(String.format("-%02d", month));
            if (day > 0) {
                text.append(String.format("-%02d", day));
            }
        }
        element.addDate(new YDate(type, year, month, day, text.toString()));
    }

    private static String textOrNull(JsonNode node) {
        // asText of a missing node is "", so absent and blank values both give null.
        return StringUtils.isBlank(node.asText()) ? null : node.asText();
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * @param url address of the works resource of the Crossref API, e.g. http://api.crossref.org/works
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
