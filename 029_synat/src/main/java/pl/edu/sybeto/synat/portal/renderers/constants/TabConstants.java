package pl.edu.sybeto.synat.portal.renderers.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains constans used in tabs.
 * 
 */
public class TabConstants {
	/**
	 * Page size for paged tabs. The references tab shows relations from (page - 1) * 10 up to page
	 * * 10, so page 3 covers indexes 20 to 29.
	 */
	public static final int DEFAULT_PAGE_ELEMENTS = 10; 
	
	// next 3 are model elements used for pagining (any maybe others)
	/** current page model element name */
	public static final String CURRENT_PAGE = "currentPage";
	/** last page model element model name */
	public static final String LAST_PAGE = "lastPage";
	/** searchword model element model name */
	public static final String SEARCHWORD = "searchword";
	/** search type model element model name */
	public static final String SEARCH_TYPE = "searchType";
	/** result detailed model name */
	public static final String RESULT_DETAILED = "resultsDetailed";
	/** result resources model name */
	public static final String RESULT_RESOURCES = "resultsResources";
	/** result collections model name */
	public static final String RESULT_COLLECTIONS = "resultsCollections";
	/** result persons model name */
	public static final String RESULT_PEOPLE = "resultsPeople";
	/** result groups model name */
	public static final String RESULT_GROUPS = "resultsGroups";
	/** result institutions model name */
	public static final String RESULT_INSTITUTIONS = "resultsInstitutions";
	
	/** result detailed count model name */
	public static final String RESULT_DETAILED_COUNT = "resultsDetailedCount";
	/** result resources count model name */
	public static final String RESULT_RESOURCES_COUNT = "resultsResourcesCount";
	/** result collections count model name */
	public static final String RESULT_COLLECTIONS_COUNT = "resultsCollectionsCount";
	/** result persons count model name */
	public static final String RESULT_PEOPLE_COUNT = "resultsPeopleCount";
	/** result groups count model name */
	public static final String RESULT_GROUPS_COUNT = "resultsGroupsCount";
	/** result institutions count model name */
	public static final String RESULT_INSTITUTIONS_COUNT = "resultsInstitutionsCount";
	
	/** Main tab id for publications */
	public static final String PUBLICATION_MAIN = "summary";
	/** References tab id for publications */
	public static final String REFERENCES_TAB = "references";
	/** List of tabs available for publications */
	public static final List<String> publicationTabs = new ArrayList<String>();
	
	/**
	 * The protected constructor keeps the class from being created outside its package but still
	 * allows subclasses. All members are static.
	 */
	protected TabConstants() {
	}
	static {
		// Static blocks run in source order, so each list must be declared above the block that
		// fills it. The order of the additions is the order in which the tab ids are listed. These
		// lists are single shared instances put directly into render models, so any change to them
		// is seen by every later request.
		publicationTabs.add(PUBLICATION_MAIN);
		publicationTabs.add(REFERENCES_TAB);
	}
	/** Main tab id for colection */
	public static final String COLLECTION_MAIN = "summary";
	/** List of tabs available for colection */
	public static final List<String> collectionsTabs = new ArrayList<String>();
	static {
		// COLLECTION_MAIN, PERSON_MAIN and PUBLICATION_MAIN all hold "summary". The publication
		// renderers therefore combine the tab id with an element id prefix to decide whether they
		// apply.
		collectionsTabs.add(COLLECTION_MAIN);
	}
	/** Main tab id for person */
	public static final String PERSON_MAIN = "summary";
	/** List of tabs available for person */
	public static final List<String> personTabs = new ArrayList<String>();
	static {
		personTabs.add(PERSON_MAIN);
	}
	
	
	/** Main tab id for logged user - notifications */
	public static final String DASHBOARD_MAIN = "notifications";
	
	
	//Components id
	/** References component id */
	public static final String COMP_REFERENCES = "references";
	/** Full references component id */
	public static final String COMP_REFERENCES_FULL = "referencesFull";
	/** Metadata formats component id */
	public static final String COMP_METADATA_FORMAT = "metadataFormats";
	/** Keywords component id */
	public static final String COMP_KEYWORD = "keywords";
	/** Abstract component id */
	public static final String COMP_ABSTRACT = "abstract";
	/** Contributors component id */
	public static final String COMP_CONTRIBUTORS = "contributors";
	/** Recources component id */
	public static final String COMP_RECOURCE_TAB = "resourceTab";
	/** Journals id */
	public static final String COMP_JOURNALS = "journals";
	/** Disciplines component id */
	public static final String COMP_DISCIPLINES = "disciplines";
	/** Subdisciplines component id */
	public static final String COMP_SUBDISCIPLINES = "subdisciplines";
	/** Institutions component id */
	public static final String COMP_INSTITUTIONS = "institutions";
	/** Institutions role component id */
	public static final String COMP_INSTITUTION_ROLES = "institutionsRoles";
	/** ScienceFields component id */
	public static final String COMP_SCIENCE_FIELDS = "scienceFields";
	/** Languages component id */
	public static final String COMP_LANGUAGES = "languages";
	/** Collections component id */
	public static final String COMP_COLLECTIONS = "collections";
	/** Navigation component id */
	public static final String COMP_NAVIGATION = "navigation";
	/** Parent colection component id */
	public static final String COMP_PARENT_COLLECTION = "parentCollection";
	/** Collection content component id */
	public static final String COMP_CONTENT = "content";
	/** Tab list component id */
	public static final String COMP_TABLIST = "tabList";
	/** Avalible colections component id */
	public static final String COMP_AVALIBLE_COLLECTIONS = "avalibleCollections";
	/** Avalible parent colections component id */
	public static final String COMP_AVALIBLE_PARENT_COLLECTIONS = "avalibleParentCollections";
	/** Most frequently observed component id */
	public static final String COMP_MOST_FREQUENTLY_OBSERVED = "mostFrequentlyObserved";
	/** Similar interests component id */
	public static final String COMP_SIMILAR_INTRESTS = "similarIntrests";
	/** Main contributors component id */
	public static final String MAIN_CONTRIBUTORS="mainContributors";
	/** Main title component id */
	public static final String MAIN_TITLE="mainTitle";
	/** User profile component id */
	public static final String USER_PROFILE="userProfile";
	/** User events component id*/
	public static final String USER_EVENTS="userEvents";
	/** User resources component id */
	public static final String USER_RESOURCES="userResources";
	/** User bookmarks component id*/
	public static final String USER_BOOKMARKS="userBookmarks";
	/** User notifications component id */
	public static final String USER_NOTIFICATION="userNotification";
	/** Person is user component id */
	public static final String PERSON_IS_USER = "personIsUser";
	

}
