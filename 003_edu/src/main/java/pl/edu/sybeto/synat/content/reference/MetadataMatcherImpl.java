/*
 * Finds indexed publications that correspond to a template record in up to three passes and
 * returns the first non-empty result. The first pass looks up the template's identifiers exactly.
 * The second queries by year, journal acronym and author surnames. The third drops the journal
 * from the query and adds a title check. In the later passes the index query only narrows the
 * candidates: each hit is then checked field by field by ResultMatcher objects that compare
 * normalized text with the template, and the hits that pass are rebuilt into records by the
 * document builder.
 */
package pl.edu.sybeto.synat.content.reference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.content.abbreviations.AbbreviationDirectory;
import pl.edu.sybeto.synat.content.authors.AuthorParser;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationAuthor;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationId;
import pl.edu.sybeto.synat.content.bibmeta.model.PublicationMetadata;

/**
 * Matcher for publication's metadata.
 *
 */
public class MetadataMatcherImpl implements MetadataMatcher, InitializingBean {
    /**
     * Searched by the identifier pass and by both metadata passes.
     */
    private IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> fulltextIndex;
    /**
     * Used only to turn hits back into PublicationMetadata through restore.
     */
    private MetadataIndexDocumentBuilder documentBuilder;
    /**
     * Gives journal acronyms for queries and the subsequence test behind every text matcher.
     */
    private AbbreviationDirectory abbreviationDirectory;
    /**
     * Normalizes template authors into the same form as the authorNorm values stored for each hit.
     */
    private AuthorParser authorParser;

    public void afterPropertiesSet() throws Exception {
        Assert.notNull("documentBuilder", "documentBuilder property not set");
        Assert.notNull("abbreviationDirectory", "abbreviationDirectory property not set");
        Assert.notNull("authorParser", "authorParser property not set");
        Assert.notNull("fulltextIndex", "fulltextIndex property not set");
    }

    /**
     * Passes run in order and stop at the first non-empty result, so a hit by identifier hides any
     * metadata matches. A pass whose criterion cannot be built returns empty, and the next pass
     * runs. Example: a template with authors and a year but no journal skips pass two and is
     * handled by pass three.
     */
    @Override
    public List<PublicationMetadata> match(PublicationMetadata template) {
        List<PublicationMetadata> matches;
        
        // 1st pass - matching by ids
        matches = matchIds(template);
        if (!matches.isEmpty()) {
            return matches;
        }
        
        // 2nd pass - matching by author, journal, volume, number, year
        matches = matchMetadata(
                buildAuthorJournalCriterion(template), 
                new ResultMatcher[] {
                        new AuthorMatcher(),          
                        new JournalTitleMatcher(),
                        new VolumeMatcher(),
                        new NumberMatcher(),          
                        new YearMatcher(),            
                },
                template);
        if (!matches.isEmpty()) {
            return matches;
        }
        
        // 3rd pass - matching by author, title, journal, volume, number, year
        matches = matchMetadata(
                buildAuthorYearCriterion(template), 
                new ResultMatcher[] {
                        new AuthorMatcher(),          
                        new TitleMatcher(),           
                        new JournalTitleMatcher(),
                        new VolumeMatcher(),
                        new NumberMatcher(),          
                        new YearMatcher(),            
                },
                template);
        if (!matches.isEmpty()) {
            return matches;
        }

        // empty result
        return Collections.emptyList();
    }
    
    /**
     * Returns null unless the template has a year, a journal and at least one author;
     * matchMetadata treats null as no match. All parts are joined by AND, so every non-null
     * surname has to appear in a hit's authorSurname field.
     */
    protected SearchCriterion buildAuthorJournalCriterion(PublicationMetadata template) {
        if (template.getYear() == null || template.getJournal() == null 
                || template.getAuthors() == null || template.getAuthors().isEmpty()) {
            return null;
        }
        BooleanCriterion criterion = new BooleanCriterion();
        criterion.setOperator(SearchOperator.AND);
        criterion.addCriterion(new FieldCriterion("year", template.getYear()));
        // Uses the same directory call that build uses for journalHash, so the query and the
        // stored field hold the journal in the same acronym form.
        criterion.addCriterion(new FieldCriterion("journalHash", 
                abbreviationDirectory.toAcronym(template.getJournal())));
        for (PublicationAuthor author : template.getAuthors()) {
            // Authors without a surname add nothing; if none has one, only year and journal
            // constrain the query.
            if (author.getSurname() != null) {
                criterion.addCriterion(new FieldCriterion("authorSurname", author.getSurname()));
            }
        }
        return criterion;
    }
    
    /**
     * Looser than the journal criterion, so pass three relies on its matchers, including
     * TitleMatcher, to reject hits that only share the year and surnames.
     */
    protected SearchCriterion buildAuthorYearCriterion(PublicationMetadata template) {
        if (template.getYear() == null || template.getAuthors() == null 
                || template.getAuthors().isEmpty()) {
            return null;
        }
        BooleanCriterion criterion = new BooleanCriterion();
        criterion.setOperator(SearchOperator.AND);
        criterion.addCriterion(new FieldCriterion("year", template.getYear()));
        for (PublicationAuthor author : template.getAuthors()) {
            if (author.getSurname() != null) {
                criterion.addCriterion(new FieldCriterion("authorSurname", author.getSurname()));
            }
        }
        return criterion;
    }
    
    /**
     * A check on one returned field of a hit: isApplicable picks fields by name, and matches
     * decides whether that field agrees with the template.
     */
    interface ResultMatcher {
        public boolean isApplicable(ResultField field);
        public boolean matches(PublicationMetadata template, ResultField field);
    }
    
    /**
     * Requires the hit to have exactly as many authorNorm values as the template has authors, and
     * each normalized template author to be among them; order is ignored. Template authors are
     * non-null here, because both criteria return null without them. Example: a template with two
     * authors against a hit with three values fails on the count.
     */
    class AuthorMatcher implements ResultMatcher {
        @Override
        public boolean isApplicable(ResultField field) {
            return "authorNorm".equals(field.getName());
        }
        @Override
        public boolean matches(PublicationMetadata template, ResultField field) {
            // A hit whose authorNorm field has no values fails here, unlike the text matchers,
            // which let missing data pass.
            if (field.getValues() == null || field.getValues().length != template.getAuthors().size()) {
                return false;
            }
            List<String> hitAuthors = Arrays.asList(field.getValues());
            List<PublicationAuthor> templateAuthors = template.getAuthors();
            if (hitAuthors.size() != templateAuthors.size()) {
                return false;
            }
            // Only containment is tested, so two template authors that normalize to the same
            // string are both satisfied by one hit value.
            for (PublicationAuthor templateAuthor : templateAuthors) {
                String normalized = authorParser.normalize(templateAuthor);
                if (!hitAuthors.contains(normalized)) {
                    return false;
                }
            }
            return true;
        }
    }
    
    /**
     * Journal, volume, number and year accept a value when either normalized string is a
     * subsequence of the other, as judged by the abbreviation directory.
     */
    class JournalTitleMatcher implements ResultMatcher {
        @Override
        public boolean isApplicable(ResultField field) {
            return "journalTitle".equals(field.getName());
        }
        @Override
        public boolean matches(PublicationMetadata template, ResultField field) {
            return passesSubsequence(template.getJournal(), field.getValues());
        }
    }
    
    /**
     * Title uses the similarity test, which adds an edit-distance check for long titles.
     */
    class TitleMatcher implements ResultMatcher {
        @Override
        public boolean isApplicable(ResultField field) {
            return "title".equals(field.getName());
        }
        @Override
        public boolean matches(PublicationMetadata template, ResultField field) {
            return passesSimilarity(template.getTitle(), field.getValues());
        }
    }
    
    class VolumeMatcher implements ResultMatcher {
        @Override
        public boolean isApplicable(ResultField field) {
            return "volume".equals(field.getName());
        }
        @Override
        public boolean matches(PublicationMetadata template, ResultField field) {
            return passesSubsequence(template.getVolume(), field.getValues());
        }
    }
    
    class NumberMatcher implements ResultMatcher {
        @Override
        public boolean isApplicable(ResultField field) {
            return "number".equals(field.getName());
        }
        @Override
        public boolean matches(PublicationMetadata template, ResultField field) {
            return passesSubsequence(template.getNumber(), field.getValues());
        }
    }
    
    class YearMatcher implements ResultMatcher {
        @Override
        public boolean isApplicable(ResultField field) {
            return "year".equals(field.getName());
        }
        @Override
        public boolean matches(PublicationMetadata template, ResultField field) {
            return passesSubsequence(template.getYear(), field.getValues());
        }
    }
    
    /**
     * Runs one index query with the given criterion and keeps hits that every applicable matcher
     * accepts. A null criterion returns an empty list without querying. Only the hits returned for
     * this single query, built with 0 and 100, are examined. Hits go into a HashSet, so duplicates
     * are merged by PublicationMetadata equality and the returned order does not follow the index
     * ranking.
     */
    public List<PublicationMetadata> matchMetadata(SearchCriterion criterion, ResultMatcher[] matchers, PublicationMetadata template) {
        if (criterion == null) {
            return Collections.emptyList();
        }
        // These fields must be requested so the matchers and restore have values to read; a field
        // left out here would never be checked and would pass its matcher.
        ResultsFormat format = new ResultsFormat(
                new FieldRequest("authorNorm"),    
                new FieldRequest("journalTitle"),
                new FieldRequest("number"),      
                new FieldRequest("pageFrom"),    
                new FieldRequest("title"),       
                new FieldRequest("volume"),      
                new FieldRequest("year")         
        );
        Set<PublicationMetadata> hits = new HashSet<PublicationMetadata>();
        FulltextSearchQuery query = new FulltextSearchQuery(0, 100, format, criterion);
        FulltextSearchResults results = fulltextIndex.performSearch(query);
        for (FulltextSearchResult result : results.getResults()) {
            if (itemMatches(result, template, matchers)) {
                hits.add(documentBuilder.restore(result));
            }
        }
        return new ArrayList<PublicationMetadata>(hits);
    }
    
    /**
     * Walks the fields present in the hit, so a field the hit lacks is never checked and counts as
     * a match. Example: a hit with no volume passes, while a hit whose volume disagrees fails at
     * once.
     */
    protected boolean itemMatches(FulltextSearchResult result, PublicationMetadata template, ResultMatcher[] matchers) {
        for (ResultField field : result.getFields()) {
            for (ResultMatcher matcher : matchers) {
                if (matcher.isApplicable(field)) {
                    if (!matcher.matches(template, field)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Removes every run of characters that are neither letters of any script nor ASCII digits,
     * then lowercases with a fixed locale so the result does not depend on the default one.
     * Example: "J. Phys. A" becomes "jphysa".
     */
    private String normalizeText(String text) {
        return text.replaceAll("[^\\p{L}0-9]++", "").toLowerCase(Locale.ENGLISH).trim();
    }
    
    /**
     * Missing data on either side passes: a null template value or a field without values returns
     * true. Otherwise at least one field value, once normalized, must be a subsequence of the
     * template value or the reverse.
     */
    private boolean passesSubsequence(String text, String[] fields) {
        if (text == null || fields == null || fields.length == 0) {
            return true;
        }
        String normalizedText = normalizeText(text);
        for (String field : fields) {
            String normalizedField = normalizeText(field);
            if (abbreviationDirectory.isSubsequence(normalizedText, normalizedField) 
                    || abbreviationDirectory.isSubsequence(normalizedField, normalizedText)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same test as passesSubsequence, plus typo tolerance for long strings: when both normalized
     * strings exceed 20 characters, a Levenshtein distance of at most 5 also matches. Example: two
     * 30-character titles differing in three letters have distance 3 and pass; strings of 20
     * characters or fewer get only the subsequence test.
     */
    private boolean passesSimilarity(String text, String[] fields) {
        if (text == null || fields == null || fields.length == 0) {
            return true;
        }
        String normalizedText = normalizeText(text);
        for (String field : fields) {
            String normalizedField = normalizeText(field);
            if (abbreviationDirectory.isSubsequence(normalizedText, normalizedField) 
                    || abbreviationDirectory.isSubsequence(normalizedField, normalizedText)) {
                return true;
            }
            if (normalizedText.length() > 20 && normalizedField.length() > 20) {
                if (StringUtils.getLevenshteinDistance(normalizedField, normalizedText) <= 5) {
                    return true;
                }
            }
        }
        return false;
    }
    

    /**
     * Returns the indexed records that carry any of the template's identifiers, without checking
     * any other field. A null or empty id list gives an empty result without querying.
     */
    public List<PublicationMetadata> matchIds(PublicationMetadata template) {
        List<PublicationId> ids = template.getIds();
        if (ids == null) {
            ids = Collections.emptyList();
        }
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        ResultsFormat format = new ResultsFormat(
                new FieldRequest("authorNorm"),    
                new FieldRequest("journalTitle"),
                new FieldRequest("number"),      
                new FieldRequest("pageFrom"),    
                new FieldRequest("title"),       
                new FieldRequest("volume"),      
                new FieldRequest("year")         
        );
        Set<PublicationMetadata> hits = new HashSet<PublicationMetadata>();
        // Identifiers are ORed, so sharing one identifier is enough for a hit.
        BooleanCriterion criterion = new BooleanCriterion();
        criterion.setOperator(SearchOperator.OR);
        for (PublicationId id : ids) {
            // The value must be built exactly as the builder stores the identifier field, or the
            // lookup misses.
            FieldCriterion idCriterion = new FieldCriterion("identifier", idToString(id));
            // the value "domain:id" is a literal, not query syntax
            idCriterion.setParseFlag(false);
            criterion.addCriterion(idCriterion, SearchOperator.OR);
        }
        FulltextSearchQuery query = new FulltextSearchQuery(0, 100, format, criterion);
        FulltextSearchResults results = fulltextIndex.performSearch(query);
        for (FulltextSearchResult result : results.getResults()) {
            PublicationMetadata metadata = documentBuilder.restore(result);
            hits.add(metadata);
        }
        return new ArrayList<PublicationMetadata>(hits);
    }
    
    /**
     * Produces the same domain:id text as the builder's private conversion; the two must stay
     * identical for identifier lookups to find anything.
     */
    protected static String idToString(PublicationId id) {
        return (id.getDomain() == null ? "" : id.getDomain()) + ":" + id.getId();
    }
    
    public void setFulltextIndex(IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> fulltextIndex) {
        this.fulltextIndex = fulltextIndex;
    }

    public void setDocumentBuilder(MetadataIndexDocumentBuilder documentBuilder) {
        this.documentBuilder = documentBuilder;
    }

    public void setAbbreviationDirectory(AbbreviationDirectory abbreviationDirectory) {
        this.abbreviationDirectory = abbreviationDirectory;
    }

    public void setAuthorParser(AuthorParser authorParser) {
        this.authorParser = authorParser;
    }

}
