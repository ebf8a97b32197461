package pl.edu.sybeto.synat.portal.web.search;

/**
 * An action run on resources chosen on a search result list (e.g. removing them from a
 * collection).
 */
public interface ActionPerformer {

	/**
	 * @param objectId the object the list belongs to, or null
	 * @param performActionOnAllResources whether the action applies to all resources of the list
	 * @param resourcesId the resources chosen, when not all
	 */
	void performAction(String objectId, boolean performActionOnAllResources, String[] resourcesId);
}
