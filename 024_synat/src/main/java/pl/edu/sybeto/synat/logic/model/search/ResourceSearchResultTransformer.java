/*
 * Turns the hits of a fulltext index search into metadata search results for resource lists.
 * resourceTransform walks each hit and passes every field to addFieldToSearchResult, which
 * dispatches on the field name to helpers that split encoded contributor and conference values,
 * parse dates and collect identifiers and hierarchy levels. Once all fields are read, each result
 * is checked against the near-realtime caches, given its language-dependent name and description,
 * and has its contributors and structure map reordered. The repository is then asked about content
 * availability. The three injected collaborators are required setters and must be set before any
 * transform; no instance state is written during a call.
 */
package pl.edu.sybeto.synat.logic.model.search;

import com.google.common.base.Splitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.joda.time.format.ISODateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.index.publication.PublicationIndexFieldConstants;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache;
import pl.edu.sybeto.synat.logic.services.index.cache.model.MetadataNearRealtimeCacheEntry;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class ResourceSearchResultTransformer implements SearchResultTransformer {

    //~ Instance fields ------------------------------------------------------------------------------------------------

    protected static final Logger log = LoggerFactory.getLogger(ResourceSearchResultTransformer.class);

    /**
     * Used only in processContributor, to tell the logged-in user apart from other user
     * contributors.
     */
    protected UserBusinessService userBusinessService;

    /**
     * Consulted in list order: the first cache that returns an entry for a key decides that
     * result's fate.
     */
    protected List<NearRealtimeCache<?, MetadataNearRealtimeCacheEntry>> nearRealtimeCache;

    /**
     * Asked only about results whose index flag already says the content is available.
     */
    protected RepositoryFacade repositoryFacade;

    /**
     * ISO-8601 with milliseconds and an offset (XXX), used by processDate for the issued and
     * published fields.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * Issued wins over published: processDate sets the publication date from this field
     * unconditionally.
     */
    private static final String DATE_ISSUED = "date___issued";

    private static final String DATE_PUBLISHED = "date___published";
    
    /**
     * Maximum length passed for the description, the field's "abstract" text.
     */
    private static final int ABSTRACT_LENGHT = 400;
    
    /**
     * Journal names from ancestorName fields are cut to this length.
     */
    private static final int JOURNAL_NAME_LENGTH = 70;
    
    /**
     * Key of the journal top level, used both to reorder structure data and to pick names that get
     * underscores replaced by spaces.
     */
    private static final String JOURNAL_NAME_LEVEL = "bwmeta1.level.hierarchy_Journal_Journal";
    
    /**
     * Threshold for reordering contributors; the highlighted one is inserted at index
     * NUMBER_OF_CONTRIBUTORS - 1, which is 3.
     */
    private static final int NUMBER_OF_CONTRIBUTORS = 4;

    //~ Methods --------------------------------------------------------------------------------------------------------

    /**
     * Transform result to metadata search results. Resources without an external identifier
     * are omitted.
     */
    public MetadataSearchResults resourceTransform(FulltextSearchResults searchResults) {
        // A null input yields an empty result set, not an exception.
        if (searchResults == null) {
            return new MetadataSearchResultsImpl();
        }
        int start = searchResults.getFirst();
        // Reduced by one for each hit the caches report as deleted, so the total shown matches
        // what is left.
        int totalCount = searchResults.getCount();
        List<MetadataSearchResult> metadataSearchResultList = new ArrayList<MetadataSearchResult>();
        // Checked once per call rather than once per hit.
        boolean cacheApl = isCacheAplicable();
        for (FulltextSearchResult term : searchResults.getResults()) {
            if (term != null) {

                ResourceMetadataSearchResult metadataSearchResult = new ResourceMetadataSearchResult();

                // Field order matters only for "type": it is applied only while no type is set,
                // whereas "level" always sets the type.
                for (ResultField resultField : term.getFields()) {
                    addFieldToSearchResult(metadataSearchResult, resultField);
                }
                // The id is set only by the "id" field. Hits without one are skipped, but unlike
                // deleted hits they still count in totalCount.
                if (metadataSearchResult.getId() == null) {
                    log.warn("Found resource without external id field. Omitted in search result. Internal index id was {}",
                            term.getDocId());
                    continue;
                }
                
                if (cacheApl) {
                    MetadataNearRealtimeCacheEntry entry = fetchCacheEntry(metadataSearchResult.getId().getRawData());
                    if (entry != null) {
                        // DELETED drops the hit and lowers the count. MODIFIED only logs, so the
                        // indexed data is kept. Any other entry type leaves the result untouched.
                        switch (entry.getType()) {
                            case DELETED:
                                log.debug("NearRealtimeCache: Result deleted {}", term.getDocId());
                                totalCount--;
                                continue;
                            case MODIFIED:
                                log.info("NearRealtimeCache: Modification not supported {}", term.getDocId());
                                break;
                        }
                    }
                }

                if (metadataSearchResult.getObjectType() == null) {
                    log.warn("Cannot resolve result class for resource {}. Falling back to publication", term.getDocId());
                    metadataSearchResult.setObjectType(ElementType.ARTICLE);
                }

                // Runs after all fields are read because it scans the whole field list again for
                // name and description.
                addLanguageDependentFieldToSearchResult(metadataSearchResult, term.getFields());
                
                sortingContributorsWithHighlighting(metadataSearchResult);


                // Both hierarchies are tried; each call changes the structure only if that
                // hierarchy's top-level key is present.
                processingStructureData(metadataSearchResult, JOURNAL_NAME_LEVEL, Arrays.asList(YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS));
                processingStructureData(metadataSearchResult, "bwmeta1.level.hierarchy_Book_Book", Arrays.asList(YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS));
                metadataSearchResult.setScore(term.getScore());

                metadataSearchResultList.add(metadataSearchResult);
                
                // The result is already in the list, so replacing its availability here still
                // shows in the returned results.
                if(metadataSearchResult.getContentAvailaibility() == ContentAvaiability.AVAILABLE){
                    metadataSearchResult.setContentAvailaibility(repositoryFacade.getContentAvailability(metadataSearchResult));
                }
            }
        }
        // totalCount here can be lower than the index count when deleted entries were skipped.
        MetadataSearchResults msr = new MetadataSearchResultsImpl(metadataSearchResultList, start, totalCount);
        
        msr.setFacetResult(searchResults.getFacetResult());
        return msr;
    }

    /**
     * True as soon as any cache has a positive fetch count; an empty list gives false, so no
     * lookups are done.
     */
    protected boolean isCacheAplicable() {
        Iterator<NearRealtimeCache<?, MetadataNearRealtimeCacheEntry>> itr = nearRealtimeCache.iterator();
        while (itr.hasNext()) {
            NearRealtimeCache<?, MetadataNearRealtimeCacheEntry> cache = itr.next();
            if (cache.fetchCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first non-null entry in list order, or null when no cache knows the key.
     */
    protected MetadataNearRealtimeCacheEntry fetchCacheEntry(String key) {
        Iterator<NearRealtimeCache<?, MetadataNearRealtimeCacheEntry>> itr = nearRealtimeCache.iterator();
        while (itr.hasNext()) {
            NearRealtimeCache<?, MetadataNearRealtimeCacheEntry> cache = itr.next();
            MetadataNearRealtimeCacheEntry entry = cache.fetchObject(key);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Acts only when the structure map holds topLevel. Every remaining entry is stamped with the
     * top entry's id and level, then the map is rebuilt as a TreeMap ordered by the comparator
     * built from levels.
     */
    protected void processingStructureData(ResourceMetadataSearchResult searchResult, String topLevel, List<String> levels) {
        if (searchResult.getStructure() != null && searchResult.getStructure().containsKey(topLevel)) {
            String topId = searchResult.getStructure().get(topLevel).getId();
            Iterator<StructureData> itr = searchResult.getStructure().values().iterator();
            while (itr.hasNext()) {
                StructureData data = itr.next();
                // Entries with a blank id are dropped unless their level is one allowed for the
                // current position. Removing through the iterator avoids a
                // ConcurrentModificationException.
                if (StringUtils.isBlank(data.getId()) && !ArrayUtils.contains(StructureData.ALLOWED_LEVELS_OF_CURRENT_POSITION, data.getLevel())) {
                    itr.remove();
                    continue;
                }
                data.setTopId(topId);
                data.setTopLevel(topLevel);
            }

            Map<String, StructureData> structure = new TreeMap<String, StructureData>(new ListPositionBasedComparator(levels));
            structure.putAll(searchResult.getStructure());
            searchResult.setStructure(structure);
        }
    }

    /*
     * Metoda stworzona ze względu na specyficzny wymóg prezentacji podświetlonych wyników wyszukiwania osób na widoku
     * listy wyszukiwania. W chwili obecnej rezultatem wyszukiwania jest lista 4-ech osób, pierwszych która zawiera
     * w sobie wyniki podświetlenia (czyli zawierające częściowo szukaną wartość) i dwie osoby pozostałe pierwsze.
     * zakłada się, że osoby, które zawierają podświetlenie znajdują się na pozycji co najmniej 4
     */
    protected void sortingContributorsWithHighlighting(ResourceMetadataSearchResult metadataSearchResult){
        // Worked case: with six contributors and the first highlighted one at index 5, it is
        // inserted at index 3, giving seven entries with that person at indices 3 and 6. With four
        // or fewer contributors nothing changes.
        if(metadataSearchResult.getContributors().size() > NUMBER_OF_CONTRIBUTORS){
            for(SearchResultContributor element: metadataSearchResult.getContributors()){
                // A contributor counts as highlighted when its highlighted name differs from its
                // raw name.
                if(!element.getName().getHiglighted().equals(element.getName().getRawData())){
                    // Unless it is already among the first three, the first highlighted
                    // contributor is inserted at index 3, the last of the
                    // four shown, so a matching person is visible. The original entry stays in
                    // place, so the list grows by one. The break right after the insert ends the
                    // for-each before it can go on over a list it has just modified.
                    if(metadataSearchResult.getContributors().indexOf(element) >= NUMBER_OF_CONTRIBUTORS - 1){
                        metadataSearchResult.getContributors().add(NUMBER_OF_CONTRIBUTORS - 1, element);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds one contributor per raw/highlighted value pair. If the two arrays differ in length,
     * the pair list is empty and so is the returned list.
     */
    private List<SearchResultContributor> processContributors(ResultField field) {
        List<SearchResultContributor> contributors = new LinkedList<SearchResultContributor>();
        for (HighlightedString contributor : fetchHighlightedStringList(field)) {
            contributors.add(processContributor(contributor));
        }
        return contributors;
    }

    /**
     * The raw value is split on "_$$_" into name, resource id and a flag, e.g. "N_$$_R_$$_true".
     * Fewer than three parts throws an ArrayIndexOutOfBoundsException.
     */
    private SearchResultContributor processContributor(HighlightedString contributor) {
        // Read anew for every contributor; it may be null when nobody is logged in, which yields
        // the USER role for all user ids.
        String loggedUserId = userBusinessService.getCurrentUserId();

        Splitter splitter = Splitter.on("_$$_");
        String[] splitted = (String[]) IteratorUtils.toArray(splitter.split(contributor.getRawData()).iterator(), String.class);

        String name_ = splitted[0];
        // Only the first segment of the highlighted value is used, as only the name is shown
        // highlighted.
        String nameHighligted_ = splitter.split(contributor.getHighlightedData()).iterator().next();

        String resourceId = splitted[1];
        String inst = splitted[2];
        HighlightedString name = new HighlightedString(name_, nameHighligted_);
        PersonPortalRole role = null;
        // Ids with the user namespace prefix are portal users; the rest are plain persons.
        if (resourceId.startsWith("urn:namespace:user")) {
            if (loggedUserId != null && loggedUserId.equals(resourceId)) {
                role = PersonPortalRole.LOGGED_USER;
            } else {
                role = PersonPortalRole.USER;
            }
        } else {
            role = PersonPortalRole.PERSON;
        }
        // Boolean.parseBoolean gives true only for "true" in any case; any other flag becomes
        // false.
        return new SearchResultContributor(resourceId, name, role, Boolean.parseBoolean(inst));
    }

    private List<SearchResultConference> processConferences(ResultField field) {
        List<SearchResultConference> conferences = new LinkedList<SearchResultConference>();
        for (HighlightedString conference : fetchHighlightedStringList(field)) {
            conferences.add(processConference(conference));
        }
        return conferences;
    }

    /**
     * Conference values have the reverse order to contributors: the resource id comes first and
     * the name second, in both the raw and the highlighted value.
     */
    private SearchResultConference processConference(HighlightedString conference) {
        Splitter splitter = Splitter.on("_$$_");
        String[] splitted = (String[]) IteratorUtils.toArray(splitter.split(conference.getRawData()).iterator(), String.class);

        String resourceId = splitted[0];
        String name_ = splitted[1];
        String nameHighligted_ = (String) IteratorUtils.toArray(splitter.split(conference.getHighlightedData()).iterator(), String.class)[1];

        HighlightedString name = new HighlightedString(name_, nameHighligted_);
        return new SearchResultConference(resourceId, name);
    }

    /**
     * Returns only the first value and logs any extra ones. An empty values array throws an
     * ArrayIndexOutOfBoundsException.
     */
    protected String fetchRawData(ResultField field) {
        if (field.getValues().length > 1) {
            log.warn("omited value in multivalue field {}", field.getName());
        }
        return field.getValues()[0];
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the values array.
     */
    protected List<String> fetchRawDataList(ResultField field) {
        return Arrays.asList(field.getValues());
    }

    /**
     * Pairs the first raw value with the first highlighted value; the others are logged and
     * dropped.
     */
    protected HighlightedString fetchHighlightedString(ResultField field) {
        if (field.getValues().length > 1) {
            log.warn("omited value in multivalue field {}", field.getName());
        }
        return new HighlightedString(field.getValues()[0], field.getHighlightedValues()[0]);
    }

    protected List<HighlightedString> fetchHighlightedStringList(ResultField field) {
        List<HighlightedString> fields = new LinkedList<HighlightedString>();

        // Values are paired by index, so the two arrays must be the same length; otherwise an
        // empty list is returned.
        if (field.getValues().length == field.getHighlightedValues().length) {
            for (int i = 0; i < field.getValues().length; i++) {
                fields.add(new HighlightedString(field.getValues()[i], field.getHighlightedValues()[i]));
            }
        } else {
            log.error("length of values and highlighted not equals", field.getName());
        }
        return fields;
    }

    /**
     * Add field to search result.
     */
    protected void addFieldToSearchResult(ResourceMetadataSearchResult searchResult, ResultField field) {
        // Dispatches on the name, first match wins. For example, "date___issued" goes to
        // processDate, while "sortfield_date" does not start with "date" and reaches its own
        // branch. Names that match no branch are ignored.
        String fieldName = field.getName();

        if (fieldName.equals("id")) {
            // Special handler for identifier field
            searchResult.setId(fetchHighlightedString(field));
        } else if (fieldName.startsWith("contributorMetadata")){
            // Special handler for contributors
            searchResult.setContributors(processContributors(field));
        } else if (fieldName.equals("conferenceEventMetadata")){
            // Special handler for conferences
            searchResult.setConferences(processConferences(field));
        }else if (fieldName.equals("level")) {
            // type of the object is also the level of an object
            searchResult.setDisplayOptions(DisplayOptionsResolver.resolveFromType(fetchRawData(field)));
            // The level decides display options, type and subtype, and overrides any type already
            // taken from a "type" field.
            searchResult.setObjectType(ElementType.resolveTypeFromLevel(fetchRawData(field)));
            searchResult.setObjectSubType(ElementType.SubType.resolveTypeFromLevel(fetchRawData(field)));
        } else if (fieldName.equals("type") && searchResult.getObjectType() == null) {
        	// A user collection maps to COLLECTION. Any other value goes through valueOf, which
        	// throws IllegalArgumentException for a name that is not in the enum.
        	if(CollectionTypes.USERCOLLECTION.getTypeName().equals(fetchRawData(field))){
        		searchResult.setObjectType(ElementType.COLLECTION);
        	}else{
        		searchResult.setObjectType(ElementType.valueOf(fetchRawData(field)));
        	}
            searchResult.setObjectSubType(null);
            searchResult.setDisplayOptions(DisplayOptionsResolver.resolveFromType(fetchRawData(field)));
        } else if (fieldName.equals("thumbnailPath")){
            searchResult.setThumbnailPath(fetchRawData(field));
        }  else if (fieldName.startsWith("ancestorId___")) {
            // Check if structural data are allowed
            processStructureIds(searchResult, field);
        } else if (fieldName.startsWith("ancestorName")) {
            processStructureNames(searchResult, field);
        } else if (fieldName.startsWith("date")) {
            processDate(searchResult, field);
        } else if (fieldName.equals("sortfield_date")) {
            // Joda's ISO parser accepts several ISO-8601 forms, so this field needs no fixed
            // pattern.
            searchResult.setTimestamp(ISODateTimeFormat.dateTimeParser().parseDateTime(fetchRawData(field)).toDate());
        } else if (fieldName.equals("contentAvailaibility")) {
            boolean available = Boolean.parseBoolean(fetchRawData(field));
            searchResult.setContentAvailaibility(available ? ContentAvaiability.AVAILABLE : ContentAvaiability.NOT_AVAILABLE);
        } else if (fieldName.startsWith("property")) {
        	// The part after the first "___" selects the property; only "language" is used. A name
        	// with no "___" throws an ArrayIndexOutOfBoundsException.
        	String typeProperty = field.getName().split("___")[1];
            if (StringUtils.equals(typeProperty, "language")){
            	searchResult.setLanguage(new LanguageData(YLanguage.byCode(fetchRawData(field))));
            }
        } else if (fieldName.startsWith("externalIdentifiers___hierarchy")) {
            // Hierarchy identifiers go into the same identifier store as current ones, keyed only
            // by the type suffix.
            processAncestorIdentification(searchResult, field);
        }
        else if (fieldName.startsWith("externalIdentifiers___current")) {
            // Identifiers for the resource itself, filtered by the supported id types.
            processIdentifiers(searchResult, field);
        }
        else if (fieldName.equals("dataset")){
        	searchResult.setDataset(fetchRawData(field));
        }
        else if (fieldName.equals("licensingPolicy")){
            searchResult.setLicensingPolicy(fetchRawData(field));
        }
        else if (fieldName.equals("visibility")){
            searchResult.setVisibility(fetchRawData(field));
        } else if (fieldName.equalsIgnoreCase(PublicationIndexFieldConstants.FIELD_USER_UID_CREATOR)) {
            searchResult.setCreatorUid(fetchRawData(field));
        }
    }

	/**
	 * Every "date" field overwrites the display date, so the last one wins. The publication date
	 * comes from issued whenever it is present, and from published only if no publication date is
	 * set yet. A parse failure is logged, and the display date set before it is kept.
	 */
	private void processDate(ResourceMetadataSearchResult searchResult, ResultField field) {
		searchResult.setDate(fetchRawData(field));
		// A new formatter is built on each call; SimpleDateFormat keeps parse state and is not
		// thread-safe.
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		try {
		    if( field.getName().equals(DATE_ISSUED)){
		        Date dateValue = df.parse(fetchRawData(field));
	            searchResult.setPublicationDate(dateValue);
		    } else if( searchResult.getPublicationDate() == null && field.getName().equals(DATE_PUBLISHED)){
                Date dateValue = df.parse(fetchRawData(field));
                searchResult.setPublicationDate(dateValue);
            }
		} catch (ParseException e) {
			log.warn("Wrongly formatted date: {} in document: {} within field: {}",
			        new Object[] { fetchRawData(field), searchResult.getId(), field.getName() });
		}
	}

	private void processIdentifiers(ResourceMetadataSearchResult searchResult, ResultField field) {
		// For "externalIdentifiers___current___doi" the type is "doi", kept only if it is in
		// SUPPORTED_IDS_TYPES; all values are stored.
		String idType = field.getName().substring("externalIdentifiers___current___".length());
		if (ResourceMetadataSearchResult.SUPPORTED_IDS_TYPES.contains(idType)) {
			searchResult.putIdentifier(idType, fetchRawDataList(field));
		}
	}

	private void processAncestorIdentification(ResourceMetadataSearchResult searchResult, ResultField field) {
	    // Same suffix rule as processIdentifiers, applied to the hierarchy prefix.
	    String ancestorIdType = field.getName().substring("externalIdentifiers___hierarchy___".length());
	    if (ResourceMetadataSearchResult.SUPPORTED_IDS_TYPES.contains(ancestorIdType)) {
	        searchResult.putIdentifier(ancestorIdType, fetchRawDataList(field));
	    }
	}

	private void processStructureNames(ResourceMetadataSearchResult searchResult, ResultField field) {
		// Only names with exactly two parts count: "ancestorName___L" gives level L, while
		// "ancestorName___a___b" is ignored.
		if (field.getName().split("___").length == 2) {
		    String level = field.getName().split("___")[1];
		    if (ArrayUtils.contains(StructureData.LEVELS_ALLOWED, level)) {
		        if(JOURNAL_NAME_LEVEL.equals(level)){
		           // Journal names have underscores turned into spaces in both raw and highlighted
		           // text, and are cut to JOURNAL_NAME_LENGTH by the three-argument constructor.
		           HighlightedString shortHighlightedString =
		               new HighlightedString(fetchRawData(field).replaceAll("_"," "),
		                   field.getHighlightedValues()[0].replaceAll("_"," "), JOURNAL_NAME_LENGTH);
		           searchResult.putStructureName(level, shortHighlightedString);
		        }else{
		            searchResult.putStructureName(level, fetchHighlightedString(field));
		        }
		    }
		}
	}

	/**
	 * Same two-part rule as processStructureNames, storing the first raw value as that level's id.
	 */
	private void processStructureIds(ResourceMetadataSearchResult searchResult, ResultField field) {
		if (field.getName().split("___").length == 2) {
		    String level = field.getName().split("___")[1];
		    if (ArrayUtils.contains(StructureData.LEVELS_ALLOWED, level)) {
		        searchResult.putStructureId(level, fetchRawData(field));
		    }
		}
	}

	/**
	 * add name and description
	 */
    protected void addLanguageDependentFieldToSearchResult(ResourceMetadataSearchResult searchResult, List<ResultField> resultFields){
        // The name is passed -1 as its length, while the description is cut to ABSTRACT_LENGHT.
        HighlightedString name = getLanguageDependentFieldToSearchResult("name", searchResult, resultFields, -1);
        searchResult.setName(name);
        HighlightedString description = getLanguageDependentFieldToSearchResult("description", searchResult, resultFields, ABSTRACT_LENGHT);
        searchResult.setDescription(description);
    }

    /**
    *
    * Returns the value of the given field, preferring its sort field variant, limited to the given length.
    *
    * @param name field name
    * @param searchResult
    * @param resultFields
    * @param length maximal length of the returned value
    */
   private HighlightedString getLanguageDependentFieldToSearchResult(
           String name, ResourceMetadataSearchResult searchResult, List<ResultField> resultFields, int length) {
       // Keyed by field name, so a later field with the same name replaces an earlier one. Missing
       // value arrays become empty strings.
       Map<String, HighlightedString> fields = new HashMap<String, HighlightedString>();

       for(ResultField resultField : resultFields){
           String hValue = ArrayUtils.isNotEmpty(resultField.getHighlightedValues()) ?
                   resultField.getHighlightedValues()[0] : "";
           String value = ArrayUtils.isNotEmpty(resultField.getValues()) ?
                   resultField.getValues()[0] : "";
           fields.put(resultField.getName(), new HighlightedString(value, hValue));
       }

       // The sortfield_ variant is preferred; if neither name is present the result is null, and
       // the caller stores null.
       String sortName = "sortfield_" + name;
       if(fields.containsKey(sortName)){
           return getField(fields, sortName, length);
       }else if(fields.containsKey(name)){
           return getField(fields, name, length);
       }
       return null;
   }

    private HighlightedString getField(Map<String, HighlightedString> fields, String name, int lenght){
        HighlightedString result = fields.get(name);
        // Builds a new object with the length limit instead of changing the map entry.
        result = new HighlightedString(result.getRawData(), result.getHighlightedData(), lenght);
        return result;
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        // Required by Spring; processContributor uses this service on every contributor.
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setNearRealtimeCache(List<NearRealtimeCache<?, MetadataNearRealtimeCacheEntry>> nearRealtimeCache) {
        // The list order sets lookup precedence in fetchCacheEntry; the list is stored as given.
        this.nearRealtimeCache = nearRealtimeCache;
    }

    @Required
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		// Required by Spring; called once per result whose index flag says the content is
		// available.
		this.repositoryFacade = repositoryFacade;
	}

}
