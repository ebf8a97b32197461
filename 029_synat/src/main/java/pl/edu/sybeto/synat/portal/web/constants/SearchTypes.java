/*
 * String keys that name search handlers and search types. DisciplinesSearchViewHandler uses
 * RESOURCE as its default type and appends the chosen key to its URL, and
 * JournalSearchQueryFactory registers under JOURNALS.
 */
package pl.edu.sybeto.synat.portal.web.constants;

/**
 * <p>
 * Constants for search handler identification
 * </p>
 */
public interface SearchTypes {
 
    String ALL 			                 = "all";
    String RESOURCE 		             = "resource";
    String JOURNAL 			             = "journal";
    String PERSON_RESOURCE               = "personResource";
    String PERSON_COLLECTION             = "personCollection";
    String PERSON 		                 = "person";
    String COLLECTION 	                 = "collection";
    String COLLECTION_CONTENT 	         = "collectionContent";
    /**
     * JOURNALS is the key the journal fulltext factory passes to its parent, and it is a separate
     * value from JOURNAL.
     */
    String JOURNALS                      = "journals";
    String TO_READ                       = "toRead";
    String GROUP                         = "group";
    String DISCUSSION                    = "discussion";
    String GROUP_AND_DISCUSSION          = "groupAndDiscussion";
    String DISCIPLINE_RESOURCE           = "disciplineResource";
    String DISCIPLINE_COLLECTION         = "disciplineCollection";
    String DISCIPLINE_GROUP              = "disciplineGroup";
}
