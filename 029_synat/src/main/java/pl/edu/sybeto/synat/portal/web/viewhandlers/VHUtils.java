/*
 * Shared helpers for view handlers. They copy parameters into search requests; read names,
 * abstracts, contributors, editors, ancestors, publishers, licences, datasets and disciplines out
 * of YElement metadata; and check the current user's ownership and rights. The static methods
 * touch only the search requests they are given. The instance methods use services injected
 * through setters, most of them marked @Required, so they need a fully configured instance. An
 * element id is looked up first as a collection and then in the repository. Person lists pass
 * through findCurrentLoggedUsers before thumbnails are attached.
 */
package pl.edu.sybeto.synat.portal.web.viewhandlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.model.general.PublisherData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.model.general.utils.CollectionDataUtils;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineResolverUtil;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.LicensingData;
import pl.edu.sybeto.synat.portal.services.LicenseDictionaryService;
import pl.edu.sybeto.synat.portal.services.person.PersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.share.ShareComponentBuilderFactory;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.services.process.index.builder.IndexDocumentBuilderHelper;

/**
 * utility class for view handlers. 
 */
public class VHUtils {
	/**
	 * Replacement pair used by prepareName and processDescription: every "\r\n" in the text
	 * becomes "\n" before it is wrapped as a HighlightedString.
	 */
	private static final String CR="\n";
	private static final String LF_CR="\r\n";
	/**
	 * Maximum number of disciplines resolved for portal search results.
	 */
	private static final int DISCIPLINES_MAX_RESULTS = 3;

	
	private CollectionService collectionService;
	private UserBusinessService userBusinessService;
	private RepositoryFacade repositoryFacade;
	private ThumbnailService thumbnailService;
	private ShareComponentBuilderFactory shareFactory;
	/**
	 * Turns editor user ids into PersonData in both prepareEditors overloads.
	 */
	private PersonDirectoryService bussinesPersonService;
	private DisciplineService disciplineService;
	private LicenseDictionaryService licenseDictionaryService;
	private DataSetDictionary datasetDictionary;

	/**
	 * Keys recognised by applyParamsToSearchRequest. Any direction value other than "0", including
	 * null, is read as ascending.
	 */
	public static final String ORDER_FIELD_PARAM_KEY = "orderField";
	public static final String ASCENDING_DIRECTION_PARAM_KEY = "ascendingOrder";
	public static final String ASCENDING_DIRECTION_PARAM_VALUE = "1";
	public static final String DESCENDING_DIRECTION_PARAM_VALUE = "0";

	/**
	 * Collections take priority: the repository is queried only when CollectionService returns
	 * null for the id. The result is still null when neither source knows the id.
	 */
	private BriefElementData fetchBriefElementData(String elementId) {
		BriefElementData data = collectionService.fetchCollection(elementId);
		if (data == null) {
			data = repositoryFacade.fetchBriefElementData(elementId);
		}
		return data;
	}

	/**
	 * Prepare thumbnailUrl for portal.
	 * 
	 * @param elementId - element id of element to generate thumbnail url for
	 * @return thumbnail url or null if the element has no thumbnail
	 */
	public String prepareThumbnailUrl(String elementId) {
		return thumbnailService.resolveThumbnailUrl(fetchBriefElementData(elementId));
	}

	/**
	 * Enrich search results with thumbnails url.
	 * 
	 * @param searchResults
	 *            list of search results to enrich.
	 * @return enriched result list.
	 */
	public List<ElementWithThumbnail<MetadataSearchResult>> enrichSearchResultsWithThumbnails(
			List<MetadataSearchResult> searchResults) {
		// One output entry per input result, in the same order. Each thumbnail URL is resolved
		// from the result's own brief data rather than from a repository lookup.
		List<ElementWithThumbnail<MetadataSearchResult>> result = new LinkedList<ElementWithThumbnail<MetadataSearchResult>>();
		for (MetadataSearchResult item : searchResults) {
			result.add(new ElementWithThumbnail<MetadataSearchResult>(item, thumbnailService.resolveThumbnailUrl(item
					.asBriefData())));
		}
		return result;
	}

	public static void applyParamsToSearchRequest(AdvancedSearchRequest searchRequest,
			AdvancedSearchRequest additionalSearchRequest, Map<String, String> params) {
	    
	    // A null map is a no-op. Order field, direction, page size "iPP" and current page "cP" go
	    // onto the additional request. Every other key becomes an "eq" condition on the main
	    // request, stored under "force@" plus the key; for example {collectionId=42} adds field
	    // "force@collectionId" with the condition collectionId eq 42.
	    if(params != null){
    		for (Map.Entry<String, String> entry : params.entrySet()) {
    			if(additionalSearchRequest != null && entry.getKey().equals(ORDER_FIELD_PARAM_KEY)){
    				additionalSearchRequest.setOrderField(entry.getValue());
    			} else if (additionalSearchRequest != null && entry.getKey().equals(ASCENDING_DIRECTION_PARAM_KEY)){
    				additionalSearchRequest.setOrderAscending(!DESCENDING_DIRECTION_PARAM_VALUE.equals(entry.getValue()));
    			} else if (additionalSearchRequest != null && entry.getKey().equals("iPP")){
			    	additionalSearchRequest.setProperty("iPP", entry.getValue());
			    } else if (additionalSearchRequest != null && entry.getKey().equals("cP")) {
			    	additionalSearchRequest.setProperty("cP", entry.getValue());
    			} else if (additionalSearchRequest != null && searchRequest != null) {
    				searchRequest.addField("force@"+entry.getKey(), new AdvancedFieldCondition(entry.getKey(), entry.getValue(),"eq"));
    			}
    		}
	    }	
	}
	
	/**
	 * Reads back only the forced conditions written by applyParamsToSearchRequest, as a map from
	 * condition field name to value. Keys without the "force@" prefix, and the order and paging
	 * values kept on the additional request, are not returned. The request must not be null.
	 */
	public static Map<String, String> retriveParamsFromSearchRequest(AdvancedSearchRequest searchRequest) {
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, AdvancedFieldCondition> entry : searchRequest.getFieldsHierarchy().entrySet()) {
			if (entry.getKey().startsWith("force@")) {
				params.put(entry.getValue().getFieldName(), entry.getValue().getValue());
			}
		}
		return params;
	}
	
	/**
	 * Treats both a missing record and a record without content as not found. Callers can
	 * therefore use getContent() without a null check.
	 */
	public ElementMetadata getElementMetadata(String id) {
		ElementMetadata metadata = repositoryFacade.fetchElementMetadata(id);
		if (metadata != null && metadata.getContent() != null) {
			return metadata;
		} else {
			throw new NotFoundException(id);
		}
	}
	
	/**
	 * Returns element's name
	 * 
	 * @param yElement
	 * @return element's name, or empty string when name could not be found
	 */
	public CharSequence prepareName(YElement yElement) {
		YLanguage language = YModelUtils.getDefaultLanguage(yElement);
		return prepareName(yElement, language);
	}

	/**
	 * Returns element's name in given language
	 * 
	 * @param yElement
	 * @param language
	 * @return element's name in given language, or empty string when name could not be found
	 */
	public CharSequence prepareName(YElement yElement, YLanguage language) {
		// The cast requires every YElement passed here to be an AbstractNDA. A found name is
		// normalised and wrapped as a HighlightedString; a missing one yields a plain empty
		// String.
		YName yName = YModelUtils.getDefaultName((AbstractNDA) yElement, language);
		if (yName != null) {
			return new HighlightedString(yName.getText().replaceAll(LF_CR, CR));
		}
		return "";
	}

	/**
	 * Returns all found contributors for the given element.
	 * 
	 * @param yElement
	 */
	public List<ElementWithThumbnail<PersonData>> prepareAllContributors(YElement yElement) {
		// Roles are updated in place on the PersonData objects before the list is handed to the
		// thumbnail service.
		List<PersonData> contributors = PersonDataYModelTransformer.resolveAllElementContributors(yElement);
		findCurrentLoggedUsers(contributors);
		return thumbnailService.enrichWithThumbnailUrl(contributors);

	}

	/**
	 * Get contributors of given element
	 * 
	 * @param yElement
	 * @return list of contributors for given element
	 */
	public List<ElementWithThumbnail<PersonData>> prepareContributors(YElement yElement, int first, int last) {
		// first and last go straight to the transformer, which decides how the range is applied.
		List<PersonData> contributors = PersonDataYModelTransformer.resolveElementContributors(yElement, first, last);
		findCurrentLoggedUsers(contributors);
		return thumbnailService.enrichWithThumbnailUrl(contributors);
	}

	/**
	 * Get editors of given collection
	 * 
	 * @param users
	 *            list of all users for given collection
	 * @return list of editors for given collection
	 */	
	
	public List<ElementWithThumbnail<PersonData>> prepareEditors(List<CollectionUserData> users) {
		// Keeps only users whose role string equals the EDITOR constant's name. Each kept user
		// costs one person lookup.
		List<PersonData> editors = new ArrayList<PersonData>();
		
		for (CollectionUserData user : users) {
			if (CollectionRole.EDITOR.name().equals(user.getRole())) {
				editors.add(bussinesPersonService.resolvePersonData(user.getUserId()));
			}
		}

		findCurrentLoggedUsers(editors);
		return thumbnailService.enrichWithThumbnailUrl(editors);
	}
	
	/**
	 * Get editors of given element on given range
	 * 
	 * @param users
	 *            list of all users for given collection
	 * @param first
	 * @param last
	 * 
	 * @return list of editors for element on given range
	 * 
	 */		
	public List<ElementWithThumbnail<PersonData>> prepareEditors(List<CollectionUserData> users, int first, int last){
		List<PersonData> editors = new ArrayList<PersonData>();
		
		// Clamps the range to the list. first below 0 becomes 0 and both ends are capped at the
		// size, so size 5 with first 3 and last 10 scans indices 3 and 4. The range counts all
		// users, not only editors, so fewer than last minus first editors may come back. If first
		// still exceeds last after clamping, subList throws.
		for (CollectionUserData user : users.subList(Math.min(users.size(), Math.max(0, first)), Math.min(users.size(),last))) {
			if (CollectionRole.EDITOR.name().equals(user.getRole())) {
				editors.add(bussinesPersonService.resolvePersonData(user.getUserId()));
			}
		}
		
		findCurrentLoggedUsers(editors);
		return thumbnailService.enrichWithThumbnailUrl(editors);
	}
	
	/**
	 * Marks the contributors that are the currently logged user as logged users.
	 * 
	 * @param contributors
	 */

	private void findCurrentLoggedUsers(List<PersonData> contributors) {
		// Nothing changes when nobody is logged in. Only entries with role USER whose id equals
		// the profile id are switched to LOGGED_USER, by mutating the given objects.
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile != null) {
			for (PersonData contributor : contributors) {
				if (contributor.getPortalRole() == PersonPortalRole.USER
						&& userProfile.getId().equals(contributor.getId())) {
					contributor.setPortalRole(PersonPortalRole.LOGGED_USER);
				}
			}
		}
	}

	public Map<String, Object> prepareAbstract(YElement yElement) {
		YLanguage language = YModelUtils.getDefaultLanguage(yElement);
		return prepareAbstract(yElement, language);
	}

	/**
	 * Always returns a map, never null; it is empty when the element has no description in that
	 * language.
	 */
	public Map<String, Object> prepareAbstract(YElement yElement, YLanguage language) {
		Map<String, Object> model = new HashMap<String, Object>();
		YDescription description = YModelUtils.getDefaultDescription((AbstractNDA) yElement, language);
		if (description != null) {
			processDescription(model, description);
		}
		return model;
	}

	private void processDescription(Map<String, Object> model, YDescription description) {
		String descriptionString = description.getText().replaceAll(LF_CR, CR);
		// The model key is the description type, or "abstract" when the type is null or empty. A
		// companion key made of the type plus "_isFull" is set to true, so type "summary" gives
		// the keys "summary" and "summary_isFull".
		String type = StringUtils.isEmpty(description.getType()) ? "abstract" : description.getType();
		model.put(type, new HighlightedString(descriptionString));
		model.put(type + "_isFull", true);
	}

	/**
	 * Returns false for anonymous users. For a logged-in user, the to-be-read collection must
	 * exist, because its id is read without a null check.
	 */
	public boolean isInToBeReadCollection(String contentId) {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile != null) {
			String userId = userProfile.getId();
			CollectionData toBeRadCollection = collectionService.fetchSpecialCollection(userId, SpecialCollectionType.TO_BE_READ.getTypeName());
			return collectionService.checkIfContainsElement(toBeRadCollection.getId(), contentId);
		}

		return false;
	}

	public boolean isCurrentOwner(String elementId) {
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		if (userProfile != null) {
			return isOwner(elementId, userProfile.getId());
		}

		return false;
	}

	/**
	 * Collection ownership is decided by CollectionDataUtils. A publication is owned when any
	 * contributor identity equals the user id, which takes a second, full metadata fetch. Other
	 * types and unknown ids give false.
	 */
	private boolean isOwner(String elementId, String userId) {
		BriefElementData data = fetchBriefElementData(elementId);
		if (data instanceof CollectionData) {
			return CollectionDataUtils.isCollectionOwner((CollectionData) data, userId);
		}
		if ((Object) data instanceof PublicationData) {
			YElement yElement = (YElement) repositoryFacade.fetchElementMetadata(elementId).getContent();
			for (YContributor contributor : yElement.getContributors()) {
				if (StringUtils.equals(contributor.getIdentity(), userId)) {
					return true;
				}
			}
		}

		return false;
	}

	public StructureData preparePublisher(YElement yElement) {
		for (YStructure structure : yElement.getStructures()) {
			// Returns the publisher ancestor of the first structure that has one. When no
			// structure has one, the result is a StructureData with empty id and name rather than
			// null.
			YAncestor ancestor = structure.getAncestor("bwmeta1.level.hierarchy_Journal_Publisher");
			if (ancestor != null) {
				return new StructureData(ancestor.getIdentity(), YModelUtils.getDefaultName((AbstractNDA) ancestor));
			}
		}
		return new StructureData("", "");
	}

	public List<StructureData> prepareAncestors(YElement yElement) {
		String topId = null;
		String topLevel = null;

		List<StructureData> ancestors = new ArrayList<StructureData>();
		// Only the journal hierarchy is read, with levels walked in the order of
		// HIERARCHY_JOURNAL_LEVEL_IDS. The first allowed ancestor met becomes topId and topLevel,
		// and that pair is stored in every entry added afterwards.
		YStructure structure = yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
		if (structure != null) {
			for (String level : YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS) {
				YAncestor ancestor = structure.getAncestor(level);
				if (ancestor != null && ArrayUtils.contains(StructureData.LEVELS_ALLOWED, ancestor.getLevel())) {
					if (topId == null) {
						topId = ancestor.getIdentity();
						topLevel = ancestor.getLevel();
					}

					// Journal-level names are kept as getDefaultName returns them; names at other
					// levels first pass through IndexDocumentBuilderHelper.prepareValue.
					if (StringUtils.equals(ancestor.getLevel(), "bwmeta1.level.hierarchy_Journal_Journal")) {
						ancestors.add(new StructureData(ancestor.getIdentity(), YModelUtils
								.getDefaultName((AbstractNDA) ancestor), ancestor.getLevel(), topId, topLevel));
					} else {
						ancestors.add(new StructureData(ancestor.getIdentity(), IndexDocumentBuilderHelper.prepareValue(YModelUtils.getDefaultName((AbstractNDA) ancestor)), ancestor.getLevel(), topId, topLevel));
					}
				}
			}
		}
		return ancestors;
	}
	public ShareComponentBuilderFactory getShareFactory() {
		return shareFactory;
	}
	
	public CollectionData getCollection(String collectionId) {
		// An anonymous user is checked with a null user id. The collection is fetched only after
		// validateHasRights passes; otherwise AccessViolationException is thrown.
		UserProfile userProfile = userBusinessService.getCurrentUserProfile();
		String userId = null;
		if (userProfile != null) {
			userId = userProfile.getId();
		} 
		
		if (!collectionService.validateHasRights(collectionId, userId)) {
			throw new AccessViolationException(collectionId);
		}
		
		return collectionService.fetchCollection(collectionId);
	}
	
	public PublisherData getPublisherData(YElement yElement) {
		// Both journal and book publisher levels are accepted. An ancestor without metadata is
		// skipped, so later levels and structures are still tried; the first one with metadata
		// wins, and null means none matched.
		String[] acceptedLevels = new String[]{
				"bwmeta1.level.hierarchy_Journal_Publisher",
				"bwmeta1.level.hierarchy_Book_Publisher"
		};
		for (YStructure structure : yElement.getStructures()) {
			for (String level : acceptedLevels) {
			  if (structure.getAncestor(level) != null) {
				BriefDataFactory bdf = new BriefDataFactory();
				ElementMetadata metadata = repositoryFacade.fetchElementMetadata(structure.getAncestor(level).getIdentity());
				if (metadata != null) {
					YElement publisher = (YElement) metadata.getContent();
					return bdf.createPublisherData(publisher);
				}
			  }
			}
		}
		return null;
	}
	
	public DataSet getDatasetData(ElementMetadata elementMetadata) {
		// The dataset id comes from the tag that findTag locates with the "dataset:" prefix.
		// Without that tag the method returns null and skips the dictionary.
		String datasetId = ElementMetadata.findTag("dataset:", elementMetadata.getTags());
		if (datasetId == null) {
			return null;
		}
		return datasetDictionary.getDataSet(datasetId);
	}
	
	public LicensingData getLicensingData(YElement yElement) {
		// Tries each value of the "License" tag list in order and returns the first id the
		// dictionary knows. Returns null when the list or its values are missing, or when no id
		// matches.
		final String LICENSE = "License";
		if(yElement.getTagList(LICENSE)==null || yElement.getTagList(LICENSE).getValues()==null){
			return null;
		}
		for(String licensingId: yElement.getTagList(LICENSE).getValues()){

			LicensingData license = licenseDictionaryService.getLicensingDatabyId(licensingId);
			if(license!=null){
				return license;
			}
		}
		return null;
	}

	/**
	 * Creates list with disciplines in portal search, which limits data to 3. 
	 * 
	 * @param disciplinesIds - list with discipline ids to create discipline 
	 * 							data objects for
	 * @return discipline data objects
	 */
	public CountableResult<DisciplineOfScience> getDisciplines(List<String> disciplinesIds) {
		// Resolution is capped at DISCIPLINES_MAX_RESULTS, but the count is the full number of
		// ids, so 5 ids give a total of 5 with at most 3 resolved entries. disciplinesIds must not
		// be null.
		List<DisciplineOfScience> disciplines = DisciplineResolverUtil.resolveDisciplines(disciplineService, disciplinesIds, DISCIPLINES_MAX_RESULTS);

		return new CountableResult<DisciplineOfScience>(disciplines, disciplinesIds.size());
	}

	
	@Required
	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}
	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}
	@Required
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}
	@Required
	public void setShareFactory(ShareComponentBuilderFactory shareFactory) {
		this.shareFactory = shareFactory;
	}
	
	@Required
	public void setBussinesPersonService(PersonDirectoryService bussinesPersonService) {
		this.bussinesPersonService = bussinesPersonService;
	}

	@Required
	public void setLicenseDictionaryService(LicenseDictionaryService licenseDictionaryService) {
		this.licenseDictionaryService = licenseDictionaryService;
	}

	@Required
	public void setDatasetDictionary(DataSetDictionary datasetDictionary) {
		this.datasetDictionary = datasetDictionary;
	}

	public void setDisciplineService(DisciplineService disciplineService) {
		this.disciplineService = disciplineService;
	}   
}
