/*
 * Converts a page of full-text search hits into portal metadata results, with one result for each
 * hit that carries an id. resourceTransform runs a fixed sequence per hit: field mapping, choice
 * of name and description, contributor reordering, linking of structure entries to the journal,
 * and contributor role assignment. The contributor name, id and role lists are parallel and kept
 * aligned by index, which the reordering and role steps rely on. The user service must be set
 * first; afterPropertiesSet checks this, and processContributors reads the current user from it
 * for every result.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.portal.model.general.LanguageData;
import pl.edu.sybeto.synat.portal.model.general.StructureData;
import pl.edu.sybeto.synat.portal.model.general.TaggedHighlightedString;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

public class ResourceSearchResultTransformer implements SearchResultTransformer,InitializingBean {
    
    protected static final Logger log=LoggerFactory.getLogger(ResourceSearchResultTransformer.class);
    
    /**
     * Set through the setter and required by afterPropertiesSet; it supplies the logged-in user's
     * profile that processContributors compares against contributor ids.
     */
    private UserBusinessService userBusinessService;
    
    /**
     * Limit passed to tagged descriptions, while names pass -1.
     */
    private final static int ABSTRACT_LENGHT = 400;
    
    /**
     * Limit for the tagged journal name built from an ancestorName field at the journal level.
     */
    private final static int JOURNAL_NAME_LENGTH = 70;
    
    /**
     * Level whose structure entry becomes the top of every entry, and whose ancestor names get
     * underscores turned into spaces.
     */
    private final static String JOURNAL_NAME_LEVEL = "bwmeta1.level.hierarchy_Journal_Journal";
    
    /**
     * Only contributor lists longer than this are reordered, and the copy goes to index
     * NUMBER_OF_CONTRIBUTORS - 1, which is 3.
     */
    private final static int NUMBER_OF_CONTRIBUTORS = 4;
    
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        int first = fulltextSearchResults.getFirst();
        // first and count are copied from the source page, so skipping hits without an id shrinks
        // the list but not the reported count.
        int count = fulltextSearchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();
        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            ResourceMetadataSearchResult searchResult = new ResourceMetadataSearchResult();
            //extract simple data
            for (ResultField resultField : fulltextSearchResult.getFields()) {
                addFieldToSearchResult(searchResult, resultField);
            }
            //skip resources without external ID
            if (searchResult.getId() == null) {
                log.warn("Found resource without external id field. Omitted in search result. Internal index id was {}", fulltextSearchResult.getDocId());
                continue;
            }
            // Name and description are resolved after the per-field pass because they need the
            // whole field list to choose between the forSort, plain and html variants.
            addLanguageDependentFieldToSearchResult(searchResult, fulltextSearchResult.getFields());    
            sortingContributorsWithHighlighting(searchResult);
            processingStructureData(searchResult);
            processContributors(searchResult);
            searchResult.setScore(fulltextSearchResult.getScore());
            metadataSearchResultList.add(searchResult);
        }
        MetadataSearchResults metadataSearchResults =  new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());
        return metadataSearchResults;
    }
    
    /**
     * Links every structure entry, the journal entry included, to the journal: each gets the
     * journal entry's id as topId and the journal level as topLevel. Without a structure map or a
     * journal-level entry, nothing changes.
     */
    protected void processingStructureData(ResourceMetadataSearchResult searchResult) {
        if (searchResult.getStructure() != null) {
            if (searchResult.getStructure().containsKey(JOURNAL_NAME_LEVEL)) {
                   String topId = searchResult.getStructure().get(JOURNAL_NAME_LEVEL).getId();
                   for (StructureData data : searchResult.getStructure().values()) {
                      data.setTopId(topId);
                      data.setTopLevel(JOURNAL_NAME_LEVEL);
                   }
            }            
        }        
    }

    /**
     * Sometimes highlighted author could be on last position.
     * This method places a copy of the first highlighted contributor at the fourth position.
     */   
    protected void sortingContributorsWithHighlighting(ResourceMetadataSearchResult searchResult) {
        // Example: with six contributors A to F where E (index 4) is the first highlighted one, E
        // is inserted at index 3, giving A B C E D E F, and E's id and role are copied to index 3
        // of their lists. If the first highlighted contributor is at index 0 to 2, nothing moves.
        if (searchResult.getContributors().size() > NUMBER_OF_CONTRIBUTORS) {
            int i = 0;
            for(HighlightedString contributor : searchResult.getContributors()) {
                // A contributor counts as highlighted when its highlighted text differs from its
                // raw text.
                if(!contributor.getHiglighted().equals(contributor.getRawData())) {
                    if (i >= NUMBER_OF_CONTRIBUTORS - 1) {
                        searchResult.getContributors().add(NUMBER_OF_CONTRIBUTORS - 1, contributor);
                        // get(i) reads the id and role lists before they are changed, so index i
                        // still points at the highlighted contributor's own entries and the three
                        // lists stay aligned.
                        searchResult.getContributorsIds().add(NUMBER_OF_CONTRIBUTORS - 1, searchResult.getContributorsIds().get(i));
                        searchResult.getContributorsPortalRole().add(NUMBER_OF_CONTRIBUTORS - 1, searchResult.getContributorsPortalRole().get(i));
                    }
                    // Breaking right after the insert means the loop never continues over the list
                    // it just changed, and only the first highlighted contributor is moved.
                    break;
                }
                i++;
            }
        }
    }

    protected void processContributors(ResourceMetadataSearchResult searchResult) {
        // With one name and two ids, the first id is dropped so the sizes match and the role step
        // below can run.
        if (searchResult.getContributors().size() == 1 && searchResult.getContributorsIds().size() == 2) {
            searchResult.getContributorsIds().remove(0);
        }

        UserProfile loggedUser = userBusinessService.getCurrentUserProfile();

        // Roles are assigned only when names and ids pair up one to one; otherwise the roles stay
        // as they were set during field mapping.
        if (searchResult.getContributors().size() == searchResult.getContributorsIds().size()) {
            for (int i = 0; i < searchResult.getContributors().size(); i++) {
                String contributorId = searchResult.getContributorsIds().get(i);
                if (contributorId.startsWith("urn:namespace:user")) {
                    if (loggedUser != null && loggedUser.getId().equals(contributorId)) {
                        // add(i, ...) inserts rather than replaces, so the PERSON role added for
                        // this id during field mapping and every later role shift one place right.
                        // For example, ids [user urn, other] with roles [PERSON, PERSON] end with
                        // roles [USER, PERSON, PERSON].
                        searchResult.getContributorsPortalRole().add(i, PersonPortalRole.LOGGED_USER);
                    } else {
                        searchResult.getContributorsPortalRole().add(i, PersonPortalRole.USER);
                    }
                }

            }
        }
    }
    
    /**
     * Each value of a field is mapped in turn, so for single-valued setters such as id, type or
     * date the last value wins, while contributors, ids and tags accumulate. A field whose value
     * and highlighted arrays differ in length is ignored entirely.
     */
    protected void addFieldToSearchResult(ResourceMetadataSearchResult searchResult, ResultField resultField) {
        if (resultField.getValues().length == resultField.getHighlightedValues().length) {
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(
                        resultField.getValues()[i], resultField.getHighlightedValues()[i]);
                if (resultField.getName().equals("id")) {
                    searchResult.setId(highightedString);
                } else if (resultField.getName().equals("contributorUid")) {
                    // Each contributor id gets a PERSON role in the same step, which keeps the id
                    // and role lists the same length for the later contributor steps.
                    searchResult.addContributorsIds(highightedString.getRawData());
                    searchResult.addContributorsPortalRole(PersonPortalRole.PERSON);
                } else if (resultField.getName().equals("contributorName")) {
                    searchResult.addContributor(highightedString);
                } else if (resultField.getName().equals("keyword")) {
                    searchResult.addTag(highightedString);
                } else if (resultField.getName().equals("level")) {
                    // level always sets the type, while type below fills only an empty one, so
                    // level wins whatever the field order.
                    searchResult.setType(highightedString.getRawData());
                } else if (resultField.getName().equals("type")
                           && StringUtils.isEmpty(searchResult.getType())) {
                    searchResult.setType(highightedString.getRawData());
                } else if (resultField.getName().equals("thumbnailPath")) {
                    searchResult.setThumbnailPath(highightedString.getRawData());
                } else if (resultField.getName().startsWith("ancestorId")) {
                    // Ancestor fields are named prefix_#_level. A name without exactly one
                    // separator is ignored, as is any level listed in StructureData.LEVEL_TO_SKIP.
                    if (resultField.getName().split("_#_").length == 2) {
                        String level = resultField.getName().split("_#_")[1];
                        if (!ArrayUtils.contains(StructureData.LEVEL_TO_SKIP, level)) {
                            searchResult.putStructureId(level, highightedString.getRawData());
                        }
                    }
                } else if (resultField.getName().startsWith("ancestorName")
                           && resultField.getName().split("_#_").length == 2) {
                    String level = resultField.getName().split("_#_")[1];
                    if (!ArrayUtils.contains(StructureData.LEVEL_TO_SKIP, level)) {
                        if (JOURNAL_NAME_LEVEL.equals(level)) {
                            // Only the journal-level name has underscores turned into spaces, in
                            // both the raw and the highlighted text, and gets the
                            // JOURNAL_NAME_LENGTH limit; for example, Some_Journal becomes Some
                            // Journal.
                            String rawData = highightedString.getRawData().replaceAll("_", " ");
                            String highlightedData = highightedString.getHiglighted().replaceAll("_", " ");
                            TaggedHighlightedString shortHighlightedString =
                                    new TaggedHighlightedString(rawData, highlightedData, rawData,
                                            JOURNAL_NAME_LENGTH);
                            searchResult.putStructureName(resultField.getName().split("_#_")[1],
                                    shortHighlightedString);
                        } else {
                            searchResult.putStructureName(resultField.getName().split("_#_")[1],
                                    highightedString);
                        }
                    }
                } else if (resultField.getName().startsWith("date")) {
                    // Every field whose name starts with date sets the date, so with several such
                    // fields the last one in field order remains.
                    searchResult.setDate(highightedString.getRawData());
                } else if (resultField.getName().equals("contentAvailaibility")) {
                    // parseBoolean yields true only for the text true in any letter case; every
                    // other value gives false.
                    searchResult.setContentAvailaibility(Boolean.parseBoolean(highightedString.getRawData()));
                } else if (resultField.getName().startsWith("property")) {
                    // Expects names of the form property_#_key; only the language key is used, and
                    // its value is looked up as a language code.
                    String language = resultField.getName().split("_#_")[1];
                    if (StringUtils.equals(language, "language")) {
                        searchResult.setLanguage(new LanguageData(YLanguage.byCode(highightedString.getRawData())));
                    }
                }
            }
        }
    }
    
    /**
     * Unlike the per-field pass, only the first value of each name or description field is kept,
     * and a repeated field name replaces the earlier entry. The forSort variant is preferred over
     * the plain field.
     */
    protected void addLanguageDependentFieldToSearchResult(ResourceMetadataSearchResult searchResult, List<ResultField> resultFields) {
        Map<String, HighlightedString> fields = new HashMap<String, HighlightedString>();
        for (ResultField resultField : resultFields) {
            if (resultField.getName().startsWith("name") 
                    || resultField.getName().startsWith("description")) {

                fields.put(resultField.getName(), new HighlightedString(resultField.getValues()[0], resultField.getHighlightedValues()[0]));
            }
        }
        if (fields.containsKey("name_#_forSort")) {
            searchResult.setName(getField(fields, "name_#_forSort", -1));
        } else if (fields.containsKey("name")) {
            searchResult.setName(getField(fields, "name", -1));
        }
        if (fields.containsKey("description_#_forSort")) {
            searchResult.setDescription(getField(fields, "description_#_forSort", ABSTRACT_LENGHT));
        } else if (fields.containsKey("description")) {
            searchResult.setDescription(getField(fields, "description", ABSTRACT_LENGHT));
        }
    }
    
    private HighlightedString getField(Map<String, HighlightedString> fields, String fieldName, int limit) {
        HighlightedString result;
        // A companion field named fieldName_#_html, for example description_#_forSort_#_html,
        // supplies the tagged text, which is combined with the plain field's raw and highlighted
        // text and the given limit. Without such a field, the stored highlighted string is
        // returned unchanged.
        if (fields.containsKey(fieldName + "_#_" + "html")) {
            String taggedName = fields.get(fieldName + "_#_" + "html").getRawData();
            result = fields.get(fieldName);
            result = new TaggedHighlightedString(result.getRawData(), result.getHiglighted(), taggedName, limit);
        } else {
            result = fields.get(fieldName);
        }
        return result;
    }
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
    
    @Override
    public void afterPropertiesSet() {
        // Spring calls this after it sets the properties, so a missing user service fails when the
        // bean is initialized instead of on the first transform.
        Assert.notNull(userBusinessService, "userBusinessService required");
        
    }


}
