/*
 * Turns fulltext index hits into ResourceMetadataSearchResult items for display. For each hit it
 * creates an instance of resultClass and feeds every field to addFieldToSearchResult, which
 * dispatches on the field name. It then fills in a missing id and object class, and sets the name
 * and description. After that it moves a highlighted contributor into view, orders the journal
 * structure, assigns portal roles to contributors and copies the score. userBusinessService must
 * be set before transforming, since role assignment reads the current user. The protected steps
 * are reused by CollectionContentSearchResultTransformer.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.view.ObjectDetailsClass;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class ResourceSearchResultTransformer implements SearchResultTransformer, InitializingBean {

    protected static final Logger log = LoggerFactory.getLogger(ResourceSearchResultTransformer.class);

    /**
     * Supplies the current user id so contributors can be marked as the logged-in user.
     */
    protected UserBusinessService   userBusinessService;

    /**
     * Limit passed with every description built in addLanguageDependentFieldToSearchResult.
     */
    private static final int ABSTRACT_LENGHT = 400;
    
    /**
     * Limit passed when building names for the journal structure level.
     */
    private static final int JOURNAL_NAME_LENGTH = 70;
    
    private static final String JOURNAL_NAME_LEVEL = "bwmeta1.level.hierarchy_Journal_Journal"; 
    
    /**
     * Reordering starts only with more than four contributors, and the target slot is key "3" (4 -
     * 1).
     */
    private static final int NUMBER_OF_CONTRIBUTORS = 4; 

    /** The class of the hits made: a search that reads hits of its own type (the simulation's) names it. */
    private Class<? extends ResourceMetadataSearchResult> resultClass = ResourceMetadataSearchResult.class;
    
    @Override
    public MetadataSearchResults resourceTransform(FulltextSearchResults fulltextSearchResults) {
        if (fulltextSearchResults == null) {
            return new MetadataSearchResultsImpl();
        }
        int first = fulltextSearchResults.getFirst();
        int count = fulltextSearchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();

        for (FulltextSearchResult fulltextSearchResult : fulltextSearchResults.getResults()) {
            if (fulltextSearchResult != null) {
                // BeanUtils.instantiate needs a concrete class with a no-argument constructor and
                // throws BeanInstantiationException otherwise.
                ResourceMetadataSearchResult searchResult = BeanUtils.instantiate(resultClass);
                for (ResultField resultField : fulltextSearchResult.getFields()) {
                    addFieldToSearchResult(searchResult, resultField);
                }
                // The index gives the element's id as the hit's document id, not as an "id" field.
                if (searchResult.getId() == null && fulltextSearchResult.getDocId() != null) {
                    searchResult.setId(new HighlightedString(fulltextSearchResult.getDocId()));
                }
                // Hits without an id are dropped, but first and count still come from the
                // index, so a page can hold fewer items than count suggests.
                if (searchResult.getId() == null) {
                    log.warn("Found resource without external id field. Omitted in search result. Internal index id was {}",
                            fulltextSearchResult.getDocId());
                    continue;
                }
                // Only a "level" or "type" field sets the object class, so hits with neither are
                // treated as publications.
                if (searchResult.getObjectClass() == null) {
                    log.warn("Cannot resolve result class for resource {}. Falling back to publication",
                            fulltextSearchResult.getDocId());
                    searchResult.setObjectClass(ObjectDetailsClass.PUBLICATION);
                }
                // Runs on the raw field list again, because name and description need both
                // variants to choose from.
                addLanguageDependentFieldToSearchResult(searchResult, fulltextSearchResult.getFields());
                // keep a highlighted contributor among the displayed ones
                sortingContributorsWithHighlighting(searchResult);
                // The order matters: roles are set after the highlighted contributor is copied, so
                // the copy gets a role too.
                processingStructureData(searchResult);
                processContributors(searchResult);
                searchResult.setScore(fulltextSearchResult.getScore());
                metadataSearchResultList.add(searchResult);
            }
        }
        MetadataSearchResults metadataSearchResults = new MetadataSearchResultsImpl(metadataSearchResultList, first, count);
        metadataSearchResults.setFacetResult(fulltextSearchResults.getFacetResult());

        return metadataSearchResults;
    }

    
    /**
     * Runs only when a journal-level entry exists. Every level entry then gets that journal's id
     * as topId, and the map is replaced by a TreeMap ordered with ListPositionBasedComparator over
     * HIERARCHY_JOURNAL_LEVEL_IDS.
     */
    protected void processingStructureData(ResourceMetadataSearchResult searchResult){
        if (searchResult.getStructure() != null && searchResult.getStructure().containsKey("bwmeta1.level.hierarchy_Journal_Journal")) {
            String topId = searchResult.getStructure().get("bwmeta1.level.hierarchy_Journal_Journal").getId();
            for (StructureData data : searchResult.getStructure().values()) {
                data.setTopId(topId);
                data.setTopLevel("bwmeta1.level.hierarchy_Journal_Journal");
            }
            Map<String, StructureData> structure = new TreeMap<String, StructureData>(new ListPositionBasedComparator(Arrays.asList(YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS)));
            structure.putAll(searchResult.getStructure());
            searchResult.setStructure(structure);
        }
    }
    
    
    /**
     * Walks the contributors in map order, counting positions from 0, and stops at the first whose
     * highlighted name differs from its raw name. If that contributor is at position 3 or later,
     * it is copied into key "3", replacing that entry's contributor while its own entry stays in
     * place. Example: with six contributors and the first highlighted one at position 5, that
     * person appears under "3" and again under its own key.
     */
    @SuppressWarnings("unchecked")
    protected void sortingContributorsWithHighlighting(ResourceMetadataSearchResult searchResult) {
        if (searchResult.getContributors().size() > NUMBER_OF_CONTRIBUTORS) {
            Iterator iter = searchResult.getContributors().entrySet().iterator();
            int position = 0;
            while (iter.hasNext()) {
                Map.Entry<String, SearchResultContributor> pairs = (Map.Entry<String, SearchResultContributor>) iter.next();
                if (!pairs.getValue().getName().getHiglighted().equals(pairs.getValue().getName().getRawData())) {
                    // Returning right after the put keeps the iterator from being used once the
                    // map has changed. One already among the first three is left where it is.
                    if (position >= NUMBER_OF_CONTRIBUTORS - 1) {
                        searchResult.getContributors().put(Integer.toString(NUMBER_OF_CONTRIBUTORS-1), pairs.getValue());
                    }
                    return;
                }
                position++;
            }
        }
    }

    /**
     * Looks up the logged-in user once per hit. Every contributor needs an id, since startsWith is
     * called on it. If no user is logged in, every portal-user contributor becomes USER.
     */
    protected void processContributors(ResourceMetadataSearchResult searchResult) {
        
        String loggedUserId = userBusinessService.getCurrentUserId();
        
        for (SearchResultContributor contributor : searchResult.getContributors().values()) {
            String contributorId = contributor.getId();
            if (contributorId.startsWith("urn:namespace:user")) {
                if (loggedUserId != null && loggedUserId.equals(contributorId)) {
                    contributor.setRole(PersonPortalRole.LOGGED_USER);
                } else {
                    contributor.setRole(PersonPortalRole.USER);
                }
            } else {
                contributor.setRole(PersonPortalRole.PERSON);
            }
        }
    }
    
    

    /**
     * Returns the part after the first "_##_", for example "contributorName_##_2" gives "2".
     * Callers pass only names that start with a prefix containing the separator.
     */
    private String getCounter(String name){
        String[] nameBase = name.split("_##_");
        return nameBase[1];
    }
    

    /**
     * Dispatches one index field by name. Each value is handled in turn, so single-value setters
     * keep the last value. A field whose raw and highlighted counts differ is skipped entirely.
     * Field order matters: "type" applies only while no type is set, but a later "level" overrides
     * it and switches the object class to PUBLICATION.
     */
    protected void addFieldToSearchResult(ResourceMetadataSearchResult searchResult, ResultField resultField) {
        if (resultField.getValues().length == resultField.getHighlightedValues().length) {
            for (int i = 0; i < resultField.getValues().length; i++) {
                HighlightedString highightedString = new HighlightedString(resultField.getValues()[i], resultField.getHighlightedValues()[i]);
                if (resultField.getName().equals("id")) {
                    searchResult.setId(highightedString);
                } else if (resultField.getName().startsWith("contributorUid_##_")) {
                    // Ids and names are paired through the counter suffix, so
                    // "contributorUid_##_2" and "contributorName_##_2" describe the same
                    // contributor.
                    searchResult.addContributorsIds(getCounter(resultField.getName()), highightedString.getRawData());
                } else if (resultField.getName().startsWith("contributorName_##_")) {
                    searchResult.addContributor(getCounter(resultField.getName()), highightedString);
                } else if (resultField.getName().equals("keyword")) {
                    searchResult.addTag(highightedString);
                } else if (resultField.getName().equals("level")) {
                    searchResult.setType(highightedString.getRawData());
                    searchResult.setDisplayOptions(DisplayOptionsResolver.resolveFromType(highightedString.getRawData()));
                    searchResult.setObjectClass(ObjectDetailsClass.PUBLICATION);
                } else if (resultField.getName().equals("type") && StringUtils.isEmpty(searchResult.getType())) {
                    searchResult.setObjectClass(ObjectDetailsClass.COLLECTION);
                    searchResult.setType(highightedString.getRawData());
                    searchResult.setDisplayOptions(DisplayOptionsResolver.resolveFromType(highightedString.getRawData()));
                } else if (resultField.getName().equals("thumbnailPath")) {
                    searchResult.setThumbnailPath(highightedString.getRawData());
                } else if (resultField.getName().startsWith("ancestorId_#_")) {                    
                    processStructureIds(searchResult, resultField, highightedString);
                } else if (resultField.getName().startsWith("ancestorName")
                           && resultField.getName().split("_#_").length == 2) {
                    processStructureNames(searchResult, resultField, highightedString);
                } else if (resultField.getName().startsWith("date")) {
                    searchResult.setDate(highightedString.getRawData());
                    if (resultField.getName().equals("date_#_forSort")) {
                        searchResult.setTimestamp(ISODateTimeFormat.dateTimeParser().parseDateTime(highightedString.getRawData()).toDate());

                    }
                } else if (resultField.getName().equals("contentAvailaibility")) {
                    searchResult.setContentAvailaibility(Boolean.parseBoolean(highightedString.getRawData()));
                } else if (resultField.getName().startsWith("property")) {
                    // Expects "property_#_<type>". Of the property types, only "language" is used,
                    // and its value goes through YLanguage.byCode.
                    String propertyType = resultField.getName().split("_#_")[1]; 
                    if (StringUtils.equals(propertyType, "language")) {
                        searchResult.setLanguage(new LanguageData(YLanguage.byCode(highightedString.getRawData())));
                    }
                } else if (resultField.getName().equals("visibility")) {
                    searchResult.setVisibility(highightedString.getRawData());
                }

            }
        }
    }
    


    private void processStructureNames(ResourceMetadataSearchResult searchResult, ResultField resultField, HighlightedString highightedString) {
        // Expects "ancestorName_#_<level>" (other names are passed over by the caller); levels
        // outside LEVELS_ALLOWED are ignored.
        String level = resultField.getName().split("_#_")[1];
        if (ArrayUtils.contains(StructureData.LEVELS_ALLOWED, level)) {
            // Journal names get underscores turned into spaces in both the raw and highlighted
            // text, and are rebuilt with JOURNAL_NAME_LENGTH as the limit. Other levels are stored
            // as they come.
            if (JOURNAL_NAME_LEVEL.equals(level)) {
                String rawData = highightedString.getRawData().replaceAll("_", " ");
                String highlightedData = highightedString.getHighlightedData().replaceAll("_", " ");
                HighlightedString shortHighlightedString = new HighlightedString(rawData, highlightedData, JOURNAL_NAME_LENGTH);
                searchResult.putStructureName(level, shortHighlightedString);
            } else{
                searchResult.putStructureName(level, highightedString);
            }    
        }
    }

    /**
     * Needs exactly "ancestorId_#_<level>". For example,
     * "ancestorId_#_bwmeta1.level.hierarchy_Journal_Journal" stores the raw value as that level's
     * id when the level is in LEVELS_ALLOWED, which lets processingStructureData find the journal.
     */
    private void processStructureIds(ResourceMetadataSearchResult searchResult, ResultField resultField, HighlightedString highightedString) {
        if (resultField.getName().split("_#_").length == 2) {
            String level = resultField.getName().split("_#_")[1];
            if (ArrayUtils.contains(StructureData.LEVELS_ALLOWED, level)) {
                searchResult.putStructureId(level, highightedString.getRawData());
            }           
        }

    }

    

    /**
     * Collects every field whose name starts with "name" or "description", taking only its first
     * value. Each such field must have at least one value. The "_#_forSort" variant wins over the
     * plain one. The name is given -1 as the limit and the description gets ABSTRACT_LENGHT (400).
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

    /**
     * Called only after containsKey, so the lookup is never null here. It copies the entry with
     * the given limit.
     */
    private HighlightedString getField(Map<String, HighlightedString> fields, String fieldName,int limit) {
        HighlightedString result = fields.get(fieldName);
        return new HighlightedString(result.getRawData(), result.getHighlightedData(), limit);
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    /**
     * Lets a search fill results of a subclass type, and the class must satisfy
     * BeanUtils.instantiate.
     */
    public void setResultClass(Class<? extends ResourceMetadataSearchResult> resultClass) {
        this.resultClass = resultClass;
    }

    /**
     * resultClass has a default, so only userBusinessService is checked.
     */
    public void afterPropertiesSet() {
        Assert.notNull(userBusinessService, "userBusinessService required");
        
    }

}
