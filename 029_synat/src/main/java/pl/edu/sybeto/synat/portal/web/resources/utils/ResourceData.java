/*
 * Form-backing model of a resource on the add and edit forms, which ResourceTransformer fills from
 * a bwmeta element and turns back into one. Every collection field starts empty rather than null.
 * This lets the transformer iterate and append without checks, and lets form binding write indexed
 * paths. The contributor map creates a role's list when the role is first read, so a bound path
 * like contributors[AUTHOR][0] finds a list to grow. Keys of the contributor map are role names
 * such as "AUTHOR", and keys of the ancestor map are the types of ResourceDataConstants.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.logic.model.general.GeneralUserData;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.general.ResourceContributorRole;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.resource.managment.ResourceContributor;

/**
 * The resource of the add and edit forms: its metadata, contributors (listed under the name of
 * their role), ancestors (form ancestor type to name, see {@link ResourceDataConstants}) and files.
 */
public class ResourceData extends BriefDictionaryData {

    private static final long serialVersionUID = 1L;

    /**
     * Copied from the stored metadata by transformYMetadata and written back to the element, so an
     * edit carries the version it started from.
     */
    private String version;
    /**
     * ResourceTransformer sets PRIVATE only when the stored visibility tag matches PRIVATE's
     * value; otherwise, including when the tag is missing, it sets PUBLIC.
     */
    private ResourceVisibility visibility;
    private String licensing;
    private String filePathId;
    private LanguageData language;
    /**
     * Free text. ResourceTransformer takes its first four characters as the year only when the
     * trimmed text starts with four digits.
     */
    private String publicationDate;
    private List<LocalizedData<String>> titles = new ArrayList<LocalizedData<String>>();
    private List<LocalizedData<String>> descriptions = new ArrayList<LocalizedData<String>>();
    private List<KeywordsData> keywords = new ArrayList<KeywordsData>();
    /**
     * Any map passed to setContributors replaces this one and loses its create-on-read behaviour,
     * so binding to unseen roles then finds null.
     */
    private Map<String, List<ResourceContributor>> contributors = new ContributorsByRole();
    private List<AffiliationEntry> affiliations = new ArrayList<AffiliationEntry>();
    /**
     * Insertion order follows the form. ResourceTransformer skips keys not found in
     * MAP_ANCESTOR_TYPE_TO_LEVEL and skips blank values.
     */
    private Map<String, String> ancestors = new LinkedHashMap<String, String>();
    /**
     * Must stay non-null: ResourceTransformer loops over it without a check.
     */
    private String[] disciplines = new String[0];
    private List<GeneralUserData> processingEditors = new ArrayList<GeneralUserData>();
    private List<ResourceFileData> contents = new ArrayList<ResourceFileData>();

    /**
     * A file of the resource: its name, its location in the store and its type ("full-text",
     * "thumbnail").
     */
    public static class ResourceFileData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String location;
        private String type;
        /** Marked on the edit form: the file is removed from the store when the resource is published. */
        private boolean toBeDeleted;

        /**
         * No-argument constructor so form binding can create entries before it sets their fields.
         */
        public ResourceFileData() {
        }

        public ResourceFileData(String name, String location, String type) {
            this.name = name;
            this.location = location;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isToBeDeleted() {
            return toBeDeleted;
        }

        public void setToBeDeleted(boolean toBeDeleted) {
            this.toBeDeleted = toBeDeleted;
        }
    }

    /**
     * Contributors under the name of their role. A role that the form names for the first time
     * (contributors[AUTHOR][0].surname) gets an empty list, which the binder then grows.
     */
    private static class ContributorsByRole extends LinkedHashMap<String, List<ResourceContributor>> {
        private static final long serialVersionUID = 1L;

        @Override
        public List<ResourceContributor> get(Object role) {
            // Only String keys create an entry, and only when the key is absent, so a list already
            // stored is never replaced. Reading is therefore not side-effect free: on an empty
            // map, get("EDITOR") leaves an EDITOR key with an empty list, which the transformer
            // then walks without adding anything.
            if (role instanceof String && !containsKey(role)) {
                put((String) role, new ArrayList<ResourceContributor>());
            }
            return super.get(role);
        }
    }

    public void addTitle(LanguageData language, String title) {
        titles.add(new LocalizedData<String>(language, title));
    }

    public void addDescription(LanguageData language, String description) {
        descriptions.add(new LocalizedData<String>(language, description));
    }

    public void addKeyword(KeywordsData keyword) {
        keywords.add(keyword);
    }

    /**
     * Keys are the enum constant names, e.g. AUTHOR. ResourceTransformer lowercases them into
     * bwmeta roles and matches them case-insensitively on the way back.
     */
    public void addContributor(ResourceContributorRole role, ResourceContributor contributor) {
        List<ResourceContributor> list = contributors.get(role.name());
        // With the default map, get has already created the list. This branch covers a map
        // installed through setContributors, which may return null for a role it has not seen.
        if (list == null) {
            list = new ArrayList<ResourceContributor>();
            contributors.put(role.name(), list);
        }
        list.add(contributor);
    }

    public void addContent(ResourceFileData content) {
        contents.add(content);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ResourceVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(ResourceVisibility visibility) {
        this.visibility = visibility;
    }

    public String getLicensing() {
        return licensing;
    }

    public void setLicensing(String licensing) {
        this.licensing = licensing;
    }

    public String getFilePathId() {
        return filePathId;
    }

    public void setFilePathId(String filePathId) {
        this.filePathId = filePathId;
    }

    public LanguageData getLanguage() {
        return language;
    }

    public void setLanguage(LanguageData language) {
        this.language = language;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public List<LocalizedData<String>> getTitles() {
        return titles;
    }

    public void setTitles(List<LocalizedData<String>> titles) {
        this.titles = titles;
    }

    public List<LocalizedData<String>> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<LocalizedData<String>> descriptions) {
        this.descriptions = descriptions;
    }

    public List<KeywordsData> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordsData> keywords) {
        this.keywords = keywords;
    }

    public Map<String, List<ResourceContributor>> getContributors() {
        return contributors;
    }

    /**
     * The new map is used as is; see the contributors field for what a plain map changes.
     */
    public void setContributors(Map<String, List<ResourceContributor>> contributors) {
        this.contributors = contributors;
    }

    public List<AffiliationEntry> getAffiliations() {
        return affiliations;
    }

    public void setAffiliations(List<AffiliationEntry> affiliations) {
        this.affiliations = affiliations;
    }

    public Map<String, String> getAncestors() {
        return ancestors;
    }

    /**
     * ResourceTransformer iterates this map without a null check, so it must not be null.
     */
    public void setAncestors(Map<String, String> ancestors) {
        this.ancestors = ancestors;
    }

    public String[] getDisciplines() {
        return disciplines;
    }

    /**
     * Must not be null, since ResourceTransformer loops over the array directly; pass an empty
     * array for no disciplines.
     */
    public void setDisciplines(String[] disciplines) {
        this.disciplines = disciplines;
    }

    public List<GeneralUserData> getProcessingEditors() {
        return processingEditors;
    }

    public void setProcessingEditors(List<GeneralUserData> processingEditors) {
        this.processingEditors = processingEditors;
    }

    public List<ResourceFileData> getContents() {
        return contents;
    }

    public void setContents(List<ResourceFileData> contents) {
        this.contents = contents;
    }
}
