package pl.edu.sybeto.synat.portal.web.search.utils;

import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * Filter conditions that searches share: what the current user may see, and element levels.
 */
public final class ConditionUtils {

	private static final String EQ = AdvancedSearchRequest.OPERATOR_EQUALS;

	private ConditionUtils() {
	}

	/**
	 * Public resources, and the resources the user contributed to (when a user is given).
	 */
	public static AdvancedFieldCondition resourcePrivacyCondition(UserProfile userProfile) {
		return visibleOrOwn("visibility", ResourceVisibility.PUBLIC.getyVisibilityValue(), "contributorUid", userProfile);
	}

	/**
	 * Contents of collections: public elements, and the elements the user contributed to.
	 */
	public static AdvancedFieldCondition collectionContentPrivacyCondition(UserProfile userProfile) {
		// Builds the same condition as resourcePrivacyCondition, with the same field, public value
		// and owner field.
		return visibleOrOwn("visibility", ResourceVisibility.PUBLIC.getyVisibilityValue(), "contributorUid", userProfile);
	}

	/**
	 * Public collections, and the collections the user edits (when a user is given).
	 */
	public static AdvancedFieldCondition collectionPrivacyCondition(UserProfile userProfile) {
		// Collections use their own public value but the same "contributorUid" owner field.
		return visibleOrOwn("visibility", CollectionVisibility.PUBLIC.getyVisibilityValue(), "contributorUid", userProfile);
	}

	public static AdvancedFieldCondition journalTypeCondition() {
		return new AdvancedFieldCondition("level", YaddaIdConstants.ID_LEVEL_JOURNAL_JOURNAL, EQ, AdvancedFieldConditionType.FILTER);
	}

	public static AdvancedFieldCondition bookTypeCondition() {
		return new AdvancedFieldCondition("level", YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS[2], EQ, AdvancedFieldConditionType.FILTER);
	}

	/**
	 * Builds "field = publicValue". With a user, it adds "ownerField = user id" as a sub-condition
	 * joined by OR, so public or own elements pass. Without a user only the public test remains.
	 */
	private static AdvancedFieldCondition visibleOrOwn(String field, String publicValue, String ownerField, UserProfile userProfile) {
		AdvancedFieldCondition condition = new AdvancedFieldCondition(field, publicValue, EQ, AdvancedFieldConditionType.FILTER);
		if (userProfile != null) {
			// The sub-condition key joins owner field and field, e.g. "contributorUid:visibility".
			condition.getSubConditions().put(ownerField + ":" + field, new FieldCondition(ownerField, userProfile.getId(), EQ));
			condition.setSubOperator("OR");
		}
		return condition;
	}
}
