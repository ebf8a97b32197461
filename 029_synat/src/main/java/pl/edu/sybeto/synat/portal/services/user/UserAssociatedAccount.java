/*
 * Holds one account linked to a user profile as plain bean properties, and gives accounts a
 * natural order by name, with nameless accounts last.
 */
package pl.edu.sybeto.synat.portal.services.user;

/**
 * Representation of account associated with user profile.
 */
public class UserAssociatedAccount implements Comparable<UserAssociatedAccount> {

    private String id;
    private String name;
    private String translationProfile;
    /**
     * Stays false until set, so an account can't be disconnected unless a caller enables it.
     */
    private boolean disconnectPossible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslationProfile() {
        return translationProfile;
    }

    public void setTranslationProfile(String translationProfile) {
        this.translationProfile = translationProfile;
    }

    public boolean isDisconnectPossible() {
        return disconnectPossible;
    }

    public void setDisconnectPossible(boolean disconnectPossible) {
        this.disconnectPossible = disconnectPossible;
    }

    /**
     * Named accounts come before nameless ones. Two named accounts compare by String.compareTo on
     * the name, which is case-sensitive, and two nameless ones fall back to comparing ids. For
     * example, "Beta" against a null name gives -1, so "Beta" sorts first. When both names are
     * null, both ids must be non-null.
     */
    @Override
    public int compareTo(UserAssociatedAccount o) {
        if (this.getName() == null) {
            if (o.getName() == null) {
                return this.getId().compareTo(o.getId());
            } else {
                return 1;
            }
        } else {
            if (o.getName() == null) {
                return -1;
            } else {
                return this.getName().compareTo(o.getName());
            }
        }
    }

}
