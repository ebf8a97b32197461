package pl.edu.sybeto.synat.console.ui.fulltext.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Fulltext search criteria bean.
 * 
 */
public class FulltextSearchCriteriaBean {

    /**
     * Every field starts null and changes only through its setter. getCriteria requires all of
     * them to be non-null. The search DAO reads only id, name and description; the rest feed only
     * getCriteria.
     */
    private String id;
    private String version;
    private String language;
    private String name;
    private String description;
    private String contributorUid;
    private String contributorName;
    private String level;
    private String ancestorId;
    private String ancestorName;
    private String keyword;
    private String keywordExact;
    private String externalIdentifier;
    private String contentAvailability;
    private String date;
    private String reference;
    private String all;
    private String allMetadata;
    private String categories;

    /**
     * Get search criteria searchPhrase-searchValue map.
     * 
     * @return map of search criteria
     */
    public Map<String, String> getCriteria() {
        // Builds a new map on each call, keyed by field name, holding only fields whose value is
        // not the empty string. Iteration follows HashMap order, not field order. Example: id="X1"
        // and every other field "" gives {id=X1}, so the controller reports 1 criterion.
        Map<String, String> result = new HashMap<>();
        // isEmpty is called with no null check, so any field never set throws NullPointerException
        // here. A value made only of spaces is not empty and is kept.
        if (!id.isEmpty()) {
            result.put("id", id);
        }
        if (!version.isEmpty()) {
            result.put("version", version);
        }
        if (!language.isEmpty()) {
            result.put("language", language);
        }
        if (!name.isEmpty()) {
            result.put("name", name);
        }
        if (!description.isEmpty()) {
            result.put("description", description);
        }
        if (!contributorUid.isEmpty()) {
            result.put("contributorUid", contributorUid);
        }
        if (!contributorName.isEmpty()) {
            result.put("contributorName", contributorName);
        }
        if (!level.isEmpty()) {
            result.put("level", level);
        }
        if (!ancestorId.isEmpty()) {
            result.put("ancestorId", ancestorId);
        }
        if (!ancestorName.isEmpty()) {
            result.put("ancestorName", ancestorName);
        }
        if (!keyword.isEmpty()) {
            result.put("keyword", keyword);
        }
        if (!keywordExact.isEmpty()) {
            result.put("keywordExact", keywordExact);
        }
        if (!externalIdentifier.isEmpty()) {
            result.put("externalIdentifier", externalIdentifier);
        }
        if (!contentAvailability.isEmpty()) {
            result.put("contentAvailability", contentAvailability);
        }
        if (!date.isEmpty()) {
            result.put("date", date);
        }
        if (!reference.isEmpty()) {
            result.put("reference", reference);
        }
        if (!all.isEmpty()) {
            result.put("all", all);
        }
        if (!allMetadata.isEmpty()) {
            result.put("allMetadata", allMetadata);
        }
        if (!categories.isEmpty()) {
            result.put("categories", categories);
        }
        // The caller gets a fresh map, so changing it does not affect the bean.
        return result;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the contributorUid
     */
    public String getContributorUid() {
        return contributorUid;
    }

    /**
     * @param contributorUid the contributorUid to set
     */
    public void setContributorUid(String contributorUid) {
        this.contributorUid = contributorUid;
    }

    /**
     * @return the contributorName
     */
    public String getContributorName() {
        return contributorName;
    }

    /**
     * @param contributorName the contributorName to set
     */
    public void setContributorName(String contributorName) {
        this.contributorName = contributorName;
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * @return the ancestorId
     */
    public String getAncestorId() {
        return ancestorId;
    }

    /**
     * @param ancestorId the ancestorId to set
     */
    public void setAncestorId(String ancestorId) {
        this.ancestorId = ancestorId;
    }

    /**
     * @return the ancestorName
     */
    public String getAncestorName() {
        return ancestorName;
    }

    /**
     * @param ancestorName the ancestorName to set
     */
    public void setAncestorName(String ancestorName) {
        this.ancestorName = ancestorName;
    }

    /**
     * @return the keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param keyword the keyword to set
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @return the keywordExact
     */
    public String getKeywordExact() {
        return keywordExact;
    }

    /**
     * @param keywordExact the keywordExact to set
     */
    public void setKeywordExact(String keywordExact) {
        this.keywordExact = keywordExact;
    }

    /**
     * @return the externalIdentifier
     */
    public String getExternalIdentifier() {
        return externalIdentifier;
    }

    /**
     * @param externalIdentifier the externalIdentifier to set
     */
    public void setExternalIdentifier(String externalIdentifier) {
        this.externalIdentifier = externalIdentifier;
    }

    /**
     * @return the contentAvailability
     */
    public String getContentAvailability() {
        return contentAvailability;
    }

    /**
     * @param contentAvailability the contentAvailability to set
     */
    public void setContentAvailability(String contentAvailability) {
        this.contentAvailability = contentAvailability;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * @param reference the reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @return the all
     */
    public String getAll() {
        return all;
    }

    /**
     * @param all the all to set
     */
    public void setAll(String all) {
        this.all = all;
    }

    /**
     * @return the allMetadata
     */
    public String getAllMetadata() {
        return allMetadata;
    }

    /**
     * @param allMetadata the allMetadata to set
     */
    public void setAllMetadata(String allMetadata) {
        this.allMetadata = allMetadata;
    }

    /**
     * @return the categories
     */
    public String getCategories() {
        return categories;
    }

    /**
     * @param categories the categories to set
     */
    public void setCategories(String categories) {
        this.categories = categories;
    }

}
