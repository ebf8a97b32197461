/*
 * Holds two lists, created empty and never replaced, that callers fill through the getters.
 */
package pl.edu.sybeto.synat.process.common.harvesting;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles a journal had before and after its current one.
 */
public class TitleHistory {

    /**
     * The getters hand out these lists themselves, so adding to a returned list changes this
     * history.
     */
    private final List<TitleHistoryElement> previousTitles = new ArrayList<TitleHistoryElement>();
    private final List<TitleHistoryElement> nextTitles = new ArrayList<TitleHistoryElement>();

    public List<TitleHistoryElement> getPreviousTitles() {
        return previousTitles;
    }

    public List<TitleHistoryElement> getNextTitles() {
        return nextTitles;
    }

}
