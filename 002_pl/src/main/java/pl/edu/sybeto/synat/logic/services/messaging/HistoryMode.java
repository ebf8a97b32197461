package pl.edu.sybeto.synat.logic.services.messaging;

/**
 * Which mail messages a lookup sees: only those still present, only the removed ones (history) or
 * both.
 */
public enum HistoryMode {
    ONLY_CURRENT, ONLY_HISTORY, ALL;

    /**
     * Each test matches exactly one constant, so ALL is neither onlyCurrent nor fromHistory.
     */
    public boolean onlyCurrent() {
        return this == ONLY_CURRENT;
    }

    public boolean fromHistory() {
        return this == ONLY_HISTORY;
    }

    public boolean takeAll() {
        return this == ALL;
    }
}
