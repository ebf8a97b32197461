/*
 * Scores how well two author name lists agree by counting name pairs that the injected
 * FullNamesChecker accepts. countMatches pairs names greedily, and nameMatch turns that count into
 * a ratio over the longer list.
 */
package eu.quavaza.service.deduplication;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Implementation of FullNameListChecker, using a FullNamesChecker.
 */
public class FullNameListCheckerImpl implements FullNameListChecker {

    private static Logger logger = LoggerFactory.getLogger(FullNameListCheckerImpl.class);

    private final FullNamesChecker initialsSimilarityChecker;

    public FullNameListCheckerImpl(FullNamesChecker initialsSimilarityChecker) {
        this.initialsSimilarityChecker = initialsSimilarityChecker;
    }

    @Override
    public double nameMatch(List<String> fullNamesA, List<String> fullNamesB) {
        int counter = countMatches(fullNamesA, fullNamesB);

        // Example: 2 matches between lists of 2 and 3 names give 2/3, about 0.67. Two empty lists
        // give 0.0 rather than dividing by zero.
        int maxNum = Math.max(fullNamesA.size(), fullNamesB.size());

        double matchRatio;
        if (maxNum == 0) {
            matchRatio = 0.0;
        } else {
            matchRatio = (double) counter / maxNum;
        }

        logger.debug(counter + " of " + maxNum + " matches: " + matchRatio);
        return matchRatio;
    }

    @Override
    public int countMatches(List<String> fullNamesA, List<String> fullNamesB) {
        // Works on array copies so that matched entries can be set to null without touching the
        // caller's lists. Both lists must be non-null.
        String[] fullNamesAArr = fullNamesA.toArray(new String[fullNamesA.size()]);
        String[] fullNamesBArr = fullNamesB.toArray(new String[fullNamesB.size()]);

        int counter = 0;

        for (int i = 0; i < fullNamesAArr.length; ++i) {
            for (int j = 0; j < fullNamesBArr.length; ++j) {
                String fnA = fullNamesAArr[i];
                String fnB = fullNamesBArr[j];

                if (fnA != null && fnB != null && initialsSimilarityChecker.checkFullNames(fnA, fnB)) {
                    ++counter;
                    logger.debug("Matched \"" + fnA + "\" with \"" + fnB + "\"");
                    // Clearing both entries means each name is counted at most once. An A name
                    // takes the first B name it matches, and the null checks skip it for the
                    // remaining j.
                    fullNamesAArr[i] = null;
                    fullNamesBArr[j] = null;
                }
            }
        }

        return counter;

    }
}
