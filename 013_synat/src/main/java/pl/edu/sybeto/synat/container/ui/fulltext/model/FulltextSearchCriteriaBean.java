/*
 * Holds the fulltext search form's values as strings and turns them into a map of the filled-in
 * criteria. getCriteria keys each non-empty field by its own field name. The controller uses the
 * size of that map as the count of criteria entered, while the search DAO reads only the id, name
 * and description getters. Every field starts null, and getCriteria requires all of them to be set
 * first.
 */
package pl.edu.sybeto.synat.container.ui.fulltext.model;

import java.util.HashMap;
import java.util.Map;

public class FulltextSearchCriteriaBean {

    // IDENTYFIKATORY
    private String id;
    /**
     * Like every field here, stays null until its setter runs, which getCriteria does not
     * tolerate.
     */
    private String version;
    private String language;

    // NATURAL LANGUAGE SEARCHING
    private String name;
    private String description;

    // ADVANCED SEARCHING
    private String contributorUid;
    private String contributorName;
    private String level;
    private String ancestorId;
    private String ancestorName;

    // KEYWORDS
    private String keyword;
    private String keywordExact;

    // SEARCHING BY EXTERNAL IDENTIFIERS
    private String externalIdentifier;

    private String contentAvailability;
    private String date;
    private String reference;

    // OTHER
    private String all;
    private String allMetadata;
    private String categories;


    /**
     * Builds a fresh HashMap on each call, adding one entry per non-empty field under that field's
     * own name. Calling isEmpty on a null field throws NullPointerException, so every field must
     * hold at least an empty string. Example: id "42", name "report" and every other field "" give
     * {id=42, name=report}, size 2.
     */
    public Map<String, String> getCriteria() {
        Map<String, String> result = new HashMap<String, String>();

        // isEmpty does not trim, so a value of a single space counts as filled and is included.
        if (!id.isEmpty()) result.put("id", id);
        if (!version.isEmpty()) result.put("version", version);
        if (!language.isEmpty()) result.put("language", language);
        if (!name.isEmpty()) result.put("name", name);
        if (!description.isEmpty()) result.put("description", description);
        if (!contributorUid.isEmpty()) result.put("contributorUid", contributorUid);
        if (!contributorName.isEmpty()) result.put("contributorName", contributorName);
        if (!level.isEmpty()) result.put("level", level);
        if (!ancestorId.isEmpty()) result.put("ancestorId", ancestorId);
        if (!ancestorName.isEmpty()) result.put("ancestorName", ancestorName);
        if (!keyword.isEmpty()) result.put("keyword", keyword);
        if (!keywordExact.isEmpty()) result.put("keywordExact", keywordExact);
        if (!externalIdentifier.isEmpty()) result.put("externalIdentifier", externalIdentifier);
        if (!contentAvailability.isEmpty()) result.put("contentAvailability", contentAvailability);
        if (!date.isEmpty()) result.put("date", date);
        if (!reference.isEmpty()) result.put("reference", reference);
        if (!all.isEmpty()) result.put("all", all);
        if (!allMetadata.isEmpty()) result.put("allMetadata", allMetadata);
        if (!categories.isEmpty()) result.put("categories", categories);

        // The returned map's iteration order is unspecified, so callers should look entries up by
        // key rather than rely on order.
        return result;
    }


    public String getId() {
        return id;
    }


    /**
     * Accepts null, which makes a later getCriteria call fail.
     */
    public void setId(String id) {
        this.id = id;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    public String getLanguage() {
        return language;
    }


    public void setLanguage(String language) {
        this.language = language;
    }


    public String getName() {
        return name;
    }


    /**
     * Name and description are read directly by the search DAO as well as through getCriteria.
     */
    public void setName(String name) {
        this.name = name;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getContributorUid() {
        return contributorUid;
    }


    public void setContributorUid(String contributorUid) {
        this.contributorUid = contributorUid;
    }


    public String getContributorName() {
        return contributorName;
    }


    public void setContributorName(String contributorName) {
        this.contributorName = contributorName;
    }


    public String getLevel() {
        return level;
    }


    public void setLevel(String level) {
        this.level = level;
    }


    public String getAncestorId() {
        return ancestorId;
    }


    public void setAncestorId(String ancestorId) {
        this.ancestorId = ancestorId;
    }


    public String getAncestorName() {
        return ancestorName;
    }


    public void setAncestorName(String ancestorName) {
        this.ancestorName = ancestorName;
    }


    public String getKeyword() {
        return keyword;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public String getKeywordExact() {
        return keywordExact;
    }


    public void setKeywordExact(String keywordExact) {
        this.keywordExact = keywordExact;
    }


    public String getExternalIdentifier() {
        return externalIdentifier;
    }


    public void setExternalIdentifier(String externalIdentifier) {
        this.externalIdentifier = externalIdentifier;
    }


    public String getContentAvailability() {
        return contentAvailability;
    }


    public void setContentAvailability(String contentAvailability) {
        this.contentAvailability = contentAvailability;
    }


    public String getDate() {
        return date;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public String getReference() {
        return reference;
    }


    public void setReference(String reference) {
        this.reference = reference;
    }


    public String getAll() {
        return all;
    }


    public void setAll(String all) {
        this.all = all;
    }


    public String getAllMetadata() {
        return allMetadata;
    }


    public void setAllMetadata(String allMetadata) {
        this.allMetadata = allMetadata;
    }


    public String getCategories() {
        return categories;
    }


    /**
     * Setters store the value as given, with no trimming or validation, so whatever the form binds
     * is what getCriteria sees.
     */
    public void setCategories(String categories) {
        this.categories = categories;
    }
}
