package pl.edu.sybeto.synat.logic.services.discussion.model;

/**
 * Possible roles of user in discussion group.
 * For list of roles is valid ordering {@code order(ADMINISTRATOR) > order(MODERATOR) > order(MEMBER) > order(MEMBERSHIP_REQUESTED)}.
 * Constant {@code NOT_MEMBER} represents:
 * <ul>
 * <li>situation when user is a guest</li>
 * <li>situation when user is not member and has not requested membership</li>
 * </ul>
 *
 */
public enum DiscussionGroupUserRole {
    ADMINISTRATOR,
    MODERATOR,
    MEMBER,
    MEMBERSHIP_REQUESTED,
    NOT_MEMBER;
    
    public boolean isAtLeastMember() {
        // Relies on declaration order: ADMINISTRATOR, MODERATOR and MEMBER come first, so
        // reordering constants changes this check.
        return this.ordinal() <= MEMBER.ordinal();
    }
    
    public boolean isAtLeastModerator() {
        // True only for ADMINISTRATOR and MODERATOR, again by declaration order.
        return this.ordinal() <= MODERATOR.ordinal();
    }
    
    public boolean isNotMember() {
        // True for MEMBERSHIP_REQUESTED and NOT_MEMBER; a pending request does not count as
        // membership.
        return this.ordinal() >= MEMBERSHIP_REQUESTED.ordinal();
    }
}
