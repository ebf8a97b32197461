/*
 * Names the object counters and maps each to a full key; the three publication kinds use
 * resource-prefixed hierarchy strings, while the others reuse their own name.
 */
package pl.edu.sybeto.synat.logic.services.statistics;

public enum ObjectCounterKeys {
    articles("resource:bwmeta1.level.hierarchy_Journal_Article"), journals("resource:bwmeta1.level.hierarchy_Journal_Journal"), books("resource:bwmeta1.level.hierarchy_Book_Book"), collections("collections"), users("users"), authors("authors"), contents("contents");

    private final String fullName;

    ObjectCounterKeys(String fullName) {
        this.fullName = fullName;

    }

    public String getFullName() {
        return fullName;
    }
}
