/*
 * Translates between the form model ResourceData and a bwmeta YElement in both directions.
 * transformYMetadata wraps the element-to-form direction and adds the version and visibility from
 * the stored metadata. Going to the element, blank titles, descriptions, keywords, dates and names
 * are dropped and texts are trimmed. Going back, only contributors whose role matches a
 * ResourceContributorRole are kept, and only ancestors at the six levels of ResourceDataConstants.
 * Ancestors are split between a journal and a book structure by JOURNAL_ANCESTOR_TYPES. The class
 * has no state; all helpers are static.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.general.ResourceContributorRole;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.logic.model.resource.managment.ResourceContributor;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Converts the resource of the add/edit forms to its bwmeta element and back: titles are names,
 * descriptions abstracts, keywords "keyword" tag lists, contributors keep their number, identity
 * (the user they are assigned to) and affiliations, disciplines are "disciplines" category refs,
 * ancestors the levels of the journal or book hierarchy, the licence the "license" attribute and
 * the files content entries.
 */
public class ResourceTransformer implements ModelTransformer<ResourceData> {

    /**
     * Public so that other code can read the same attribute; it is read with
     * getOneAttributeSimpleValue and written with addAttribute.
     */
    public static final String LICENSE_ATTRIBUTE = "license";

    /**
     * Classification of the category refs that hold discipline codes, used in both directions.
     */
    private static final String DISCIPLINES = "disciplines";

    /**
     * Hierarchy classes of the two structures that addStructure may add to an element.
     */
    private static final String JOURNAL_HIERARCHY = "bwmeta1.hierarchy-class.hierarchy_Journal";

    private static final String BOOK_HIERARCHY = "bwmeta1.hierarchy-class.hierarchy_Book";

    /**
     * The resource of a stored element: its content with the version and the visibility tag.
     */
    public ResourceData transformYMetadata(ElementMetadata metadata) {
        // transform fills every content field; only the version and visibility come from the
        // wrapper around it.
        ResourceData resource = transform(metadata.getContent());
        resource.setVersion(metadata.getVersion());
        String visibility = ElementMetadata.findTag("objectVisibility", metadata.getTags());
        // Only an exact match with PRIVATE's value gives PRIVATE; a missing tag (null) or any
        // other value yields PUBLIC.
        resource.setVisibility(ResourceVisibility.PRIVATE.getyVisibilityValue().equals(visibility) ? ResourceVisibility.PRIVATE
                : ResourceVisibility.PUBLIC);
        return resource;
    }

    @Override
    public ResourceData transform(YExportable yExportable) {
        // Precondition: the exportable is a YElement; anything else fails here with
        // ClassCastException.
        YElement element = (YElement) yExportable;
        ResourceData resource = new ResourceData();
        resource.setId(element.getId());
        // The form holds one language, so only getOneLanguage is read.
        if (element.getOneLanguage() != null) {
            resource.setLanguage(new LanguageData(element.getOneLanguage()));
        }
        // Every name is read, in order. On the way back the first non-blank title becomes
        // canonical, so this order decides which title comes back canonical.
        for (YName name : element.getNames()) {
            resource.addTitle(language(name.getLanguage()), name.getText());
        }
        for (YDescription description : element.getDescriptions()) {
            resource.addDescription(language(description.getLanguage()), description.getText());
        }
        for (YTagList tags : element.getTagLists("keyword")) {
            // The tag values are copied into a new list, so editing the form's keywords leaves the
            // element's tag list unchanged.
            resource.addKeyword(new KeywordsData(language(tags.getLanguage()), new ArrayList<String>(tags.getValues())));
        }
        for (YAffiliation affiliation : element.getAffiliations()) {
            AffiliationEntry entry = new AffiliationEntry();
            entry.setId(affiliation.getId());
            entry.setText(affiliation.getText());
            resource.getAffiliations().add(entry);
        }
        for (YContributor contributor : element.getContributors()) {
            // Roles that match no ResourceContributorRole give null. Such contributors never reach
            // the form, so an element saved from this form no longer has them.
            ResourceContributorRole role = role(contributor.getRole());
            if (role != null) {
                resource.addContributor(role, contributor(contributor));
            }
        }
        List<String> disciplines = new ArrayList<String>();
        for (YCategoryRef category : element.getCategoryRefs()) {
            // Category refs of any other classification are ignored.
            if (DISCIPLINES.equals(category.getClassification())) {
                disciplines.add(category.getCode());
            }
        }
        resource.setDisciplines(disciplines.toArray(new String[disciplines.size()]));
        for (YStructure structure : element.getStructures()) {
            for (YAncestor ancestor : structure.getAncestors()) {
                // Inverse lookup from level to form type; the BiMap keeps levels unique, so each
                // level names one type. A level outside the six gives null and the ancestor is
                // skipped. If two structures hold the same level, the later one overwrites the
                // earlier.
                String type = ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL.inverse().get(ancestor.getLevel());
                // Ancestors without a default name are skipped, since the form keeps only names.
                if (type != null && ancestor.getDefaultName() != null) {
                    resource.getAncestors().put(type, ancestor.getDefaultName().getText());
                }
            }
        }
        YDate published = element.getDate("published");
        if (published != null) {
            // The date text is preferred; the year is used only when the date has no text.
            resource.setPublicationDate(published.getText() != null ? published.getText() : String.valueOf(published.getYear()));
        }
        resource.setLicensing(element.getOneAttributeSimpleValue(LICENSE_ATTRIBUTE));
        for (YContentEntry<?> entry : element.getContents()) {
            // Content entries that are not YContentFile are not shown on the form.
            if (entry instanceof YContentFile) {
                YContentFile file = (YContentFile) entry;
                // Only the first location is kept; a file without locations gets a null location.
                String location = file.getLocations().isEmpty() ? null : file.getLocations().get(0);
                // Without a default name, the name is the part after the last "/" of the location,
                // e.g. "a/b/report.pdf" gives "report.pdf". commons-lang returns "" when there is
                // no "/" and null when the location is null.
                String name = file.getDefaultName() != null ? file.getDefaultName().getText() : StringUtils.substringAfterLast(location, "/");
                resource.addContent(new ResourceData.ResourceFileData(name, location, file.getType()));
            }
        }
        return resource;
    }

    @Override
    public YExportable transform(ResourceData resource) {
        // A fresh element: anything on the stored element that the form does not hold is absent
        // from the result.
        YElement element = new YElement(resource.getId());
        element.setVersion(resource.getVersion());
        if (resource.getLanguage() != null && resource.getLanguage().getyLanguage() != null) {
            element.addLanguage(resource.getLanguage().getyLanguage());
        }
        boolean first = true;
        for (LocalizedData<String> title : resource.getTitles()) {
            if (StringUtils.isNotBlank(title.getData())) {
                // first changes only after a title is written, so blank titles never take the
                // canonical slot. For titles "", "A", "B", "A" is canonical and "B" alternative.
                element.addName(new YName(yLanguage(title.getLanguage()), title.getData(), first ? "canonical" : "alternative"));
                first = false;
            }
        }
        for (LocalizedData<String> description : resource.getDescriptions()) {
            if (StringUtils.isNotBlank(description.getData())) {
                element.addDescription(new YDescription(yLanguage(description.getLanguage()), description.getData(), "abstract"));
            }
        }
        for (KeywordsData keywords : resource.getKeywords()) {
            // Only a null or empty keyword list is skipped. A list holding only blank keywords
            // still adds a "keyword" tag list, but with no values.
            if (keywords.getContent() != null && !keywords.getContent().isEmpty()) {
                YTagList tags = new YTagList(yLanguage(keywords.getLanguage()), "keyword");
                for (String keyword : keywords.getContent()) {
                    if (StringUtils.isNotBlank(keyword)) {
                        tags.addValue(keyword.trim());
                    }
                }
                element.addTagList(tags);
            }
        }
        for (AffiliationEntry affiliation : resource.getAffiliations()) {
            element.addAffiliation(new YAffiliation(affiliation.getId(), affiliation.getText()));
        }
        for (Map.Entry<String, List<ResourceContributor>> entry : resource.getContributors().entrySet()) {
            // Map keys like "AUTHOR" become "author", which role() matches case-insensitively when
            // the element is read back.
            String role = entry.getKey().toLowerCase(Locale.ENGLISH);
            for (ResourceContributor contributor : entry.getValue()) {
                // Contributors failing isValidContributor, such as empty rows of the form, are
                // left out.
                if (contributor.isValidContributor()) {
                    element.addContributor(yContributor(role, contributor));
                }
            }
        }
        for (String discipline : resource.getDisciplines()) {
            element.addCategoryRef(new YCategoryRef(DISCIPLINES, discipline));
        }
        addStructure(element, resource.getAncestors());
        if (StringUtils.isNotBlank(resource.getPublicationDate())) {
            YDate date = new YDate(resource.getPublicationDate().trim()).setType("published");
            // Text starting with four digits also sets the year, e.g. "1234/5" gives year "1234".
            // Text starting otherwise is stored as text only, with no year.
            if (resource.getPublicationDate().trim().matches("\\d{4}.*")) {
                date.setYear(resource.getPublicationDate().trim().substring(0, 4));
            }
            element.addDate(date);
        }
        if (StringUtils.isNotBlank(resource.getLicensing())) {
            element.addAttribute(LICENSE_ATTRIBUTE, resource.getLicensing());
        }
        // Every entry in contents becomes a content file, in list order; the toBeDeleted mark is
        // not written to the element.
        for (ResourceData.ResourceFileData content : resource.getContents()) {
            YContentFile file = new YContentFile().setType(content.getType());
            file.addLocation(content.getLocation());
            file.addName(new YName(content.getName()));
            element.addContent(file);
        }
        return element;
    }

    /**
     * Journal, year, volume and number ancestors go to the journal structure; series and book go
     * to the book structure. A structure is added only if it received an ancestor. Its current
     * level is then article or chapter. For example, {journal: "J", volume: "3"} yields a single
     * journal structure with two ancestors.
     */
    private static void addStructure(YElement element, Map<String, String> ancestors) {
        YStructure journal = new YStructure(JOURNAL_HIERARCHY);
        YStructure book = new YStructure(BOOK_HIERARCHY);
        for (Map.Entry<String, String> ancestor : ancestors.entrySet()) {
            String level = ResourceDataConstants.MAP_ANCESTOR_TYPE_TO_LEVEL.get(ancestor.getKey());
            if (level != null && StringUtils.isNotBlank(ancestor.getValue())) {
                YAncestor yAncestor = new YAncestor(level, null);
                // The ancestor carries only its trimmed canonical name, which is the one text the
                // form keeps.
                yAncestor.addName(new YName(ancestor.getValue().trim()).setType("canonical"));
                (ResourceDataConstants.JOURNAL_ANCESTOR_TYPES.contains(ancestor.getKey()) ? journal : book).addAncestor(yAncestor);
            }
        }
        if (!journal.getAncestors().isEmpty()) {
            element.addStructure(journal.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")));
        }
        if (!book.getAncestors().isEmpty()) {
            element.addStructure(book.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Book_Chapter")));
        }
    }

    /**
     * The contributor number and identity are read through BwmetaContributorUtils. The identity is
     * also stored as currentId, which yContributor writes back, so the identity survives a round
     * trip.
     */
    private static ResourceContributor contributor(YContributor yContributor) {
        Integer contributorId = BwmetaContributorUtils.getContributorId(yContributor);
        String identity = BwmetaContributorUtils.getContributorIdentity(yContributor);
        ResourceContributor contributor = new ResourceContributor(contributorId, identity, yContributor.isInstitution());
        contributor.setCurrentId(identity);
        YName forenames = yContributor.getOneName("forenames");
        YName surname = yContributor.getOneName("surname");
        YName canonical = yContributor.getOneName("canonical");
        contributor.setForenames(forenames == null ? null : forenames.getText());
        contributor.setSurname(surname == null ? null : surname.getText());
        // The canonical name falls back to the contributor's default name when no "canonical" name
        // exists.
        contributor.setCanonicalName(canonical != null ? canonical.getText()
                : yContributor.getDefaultName() == null ? null : yContributor.getDefaultName().getText());
        // The affiliation refs are copied, so form edits do not change the element's list.
        contributor.setAffiliationIds(new ArrayList<String>(yContributor.getAffiliationRefs()));
        return contributor;
    }

    private static YContributor yContributor(String role, ResourceContributor contributor) {
        YContributor yContributor = new YContributor(role, contributor.isInstitution());
        // A null number or a blank currentId is not written, so new contributors get neither.
        if (contributor.getContributorId() != null) {
            BwmetaContributorUtils.setContributorId(yContributor, contributor.getContributorId());
        }
        if (StringUtils.isNotBlank(contributor.getCurrentId())) {
            BwmetaContributorUtils.setContributorIdentity(yContributor, contributor.getCurrentId());
        }
        // Names are added in the order canonical, forenames, surname, and blank ones are skipped.
        if (StringUtils.isNotBlank(contributor.getCanonicalName())) {
            yContributor.addName(new YName(contributor.getCanonicalName()).setType("canonical"));
        }
        if (StringUtils.isNotBlank(contributor.getForenames())) {
            yContributor.addName(new YName(contributor.getForenames()).setType("forenames"));
        }
        if (StringUtils.isNotBlank(contributor.getSurname())) {
            yContributor.addName(new YName(contributor.getSurname()).setType("surname"));
        }
        if (contributor.getAffiliationIds() != null) {
            for (String affiliationId : contributor.getAffiliationIds()) {
                yContributor.addAffiliationRef(affiliationId);
            }
        }
        return yContributor;
    }

    private static ResourceContributorRole role(String yRole) {
        // Case-insensitive match on the enum names, e.g. "author" gives AUTHOR. A null or unknown
        // role gives null.
        for (ResourceContributorRole role : ResourceContributorRole.values()) {
            if (role.name().equalsIgnoreCase(yRole)) {
                return role;
            }
        }
        return null;
    }

    /**
     * Both language helpers pass null through, so a name or keyword list without a language maps
     * to one without a language.
     */
    private static LanguageData language(YLanguage yLanguage) {
        return yLanguage == null ? null : new LanguageData(yLanguage);
    }

    private static YLanguage yLanguage(LanguageData language) {
        return language == null ? null : language.getyLanguage();
    }
}
