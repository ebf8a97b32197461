package pl.edu.sybeto.synat.messaging;

/**
 * Whether a mail message lookup sees only the messages still present or also the removed ones
 * (the whole history).
 */
public enum HistoryMode {
    /**
     * ONLY_CURRENT skips removed messages; ALL also finds the removed ones.
     */
    ONLY_CURRENT, ALL
}
