package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.util.Arrays;

import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;

/**
 * Data on the levels of the journal and book hierarchies.
 */
public class StructureDataUtil {

    /**
     * @return the position of the level in its hierarchy, counted from the top (0), or null for a
     *         level of no known hierarchy
     */
    public Integer getLevelId(String level) {
        // The journal hierarchy is searched first, so a level listed in both hierarchies gets its
        // position in the journal one.
        for (String[] hierarchy : new String[][] { YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS,
                YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS }) {
            int index = Arrays.asList(hierarchy).indexOf(level);
            if (index >= 0) {
                return index;
            }
        }
        return null;
    }
}
