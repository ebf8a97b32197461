package pl.edu.sybeto.synat.portal.web.resources.managment;

import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.model.resource.managment.AncestorData;

/**
 * As called from ResourceDataFindController, resourceId may be null because that id is optional.
 * params only ever carries the keys year, volume and number, and only with non-blank values.
 */
public interface StructureDataSuggester {

    /**
     * Suggests a parent element for an element with @{link resourceId}. Method contains want that all searches are
     * conducted on recent versions of element.
     * 
     * @param type
     *        {@link String} type of parent element.
     * @param query
     *        {@link String} query string.
     * @param resourceId
     *        {@link String} id of element for whcih process is started.
     * @return {@link List} with suggesions.
     */
    List<AncestorData> suggestAncestor(String type, String query, String resourceId);

    /**
     * Suggests ids of children elements for element with @{link parentId}, and has the type provided by type.
     * 
     * @param parentId
     *        {@link String} containing parent id.
     * @param childType
     *        {@link String} conataining the yElementType of elements that should be the part of suggestion list.
     * @param params
     *        {@link Map} containing opional parameters which are used for more precise search.
     * @return {@link List} containing ids of suggested elements.
     */
    List<String> suggestChildren(String parentId, String childType, Map<String, String> params);

    /**
     * Resolves book,journal and const structure ids for part with @{link ancestorId}
     * 
     * @param ancestorId
     *        {@link String} id of an ancestor element(either book or journal).
     * @param partProperties
     *        {@link Map} properties of an element( keys correspond to parameter names of structure Ids : %BOOK_STRUCTURE,
     *        %JOURNAL_STRUCTURE, %CONF_STRUCTURE)
     * @return {@link Map} containing correct structure ids.
     */
    Map<String, String> resolveStructureIds(String ancestorId, Map<String, String> partProperties);

}
