/*
 * Treats two full names as the same person when their initials line up in one of four orderings.
 * Each name is passed through AuxStringOperations.replacePolishChars, split with REGEX_NOLETTERS
 * as the separator, and reduced to the upper-cased first letter of each part. checkFullNames then
 * compares the first, second and last initials of the two names.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.common.functools.FuncTools;
import eu.quavaza.common.functools.MapFunction;
import eu.quavaza.service.deduplication.tools.AuxStringOperations;

import java.util.List;

/**
 * <p>
 * Initials matching.
 * <p>
 * Computes pairs of initials (first two, each word's first letter etc.) for
 * two names and compares various combinations.
 * <p>
 */
public class InitialsCheckerImpl implements FullNamesChecker {

    private static final String REGEX_NOLETTERS = "[^a-zA-Z]";

    @Override
    public boolean checkFullNames(String fullNameA, String fullNameB) {

        List<String> initialsA = computeInitials(fullNameA);
        List<String> initialsB = computeInitials(fullNameB);

        if ((initialsA.size()) < 2 || (initialsB.size()) < 2) {
            // can't compare if there are less than 2 parts
            return false;
        }

        String a1 = initialsA.get(0);
        String a2 = initialsA.get(1);
        String aM;
        aM = initialsA.get(initialsA.size() - 1);

        String b1 = initialsB.get(0);
        String b2 = initialsB.get(1);
        String bN;
        bN = initialsB.get(initialsB.size() - 1);


        // Example: "Ab Cd" and "Cd Ab" give [A, C] and [C, A]. The first test fails, and the
        // second finds a1 = b2 = A and aM = b1 = C, so the names match.
        if (a1.equals(b1) && aM.equals(bN)) {
            return true;
        } else if (a1.equals(b2) && aM.equals(b1)) {
            return true;
        } else if (a1.equals(b1) && a2.equals(b2)) {
            return true;
        } else if (a1.equals(bN) && a2.equals(b1)) {
            return true;
        }

        return false;
    }

    private static List<String> computeInitials(String fullPersonName) {

        String fullName = AuxStringOperations.replacePolishChars(fullPersonName);
        List<String> initials = AuxStringOperations.split(fullName, REGEX_NOLETTERS);

        initials = FuncTools.mapList(initials, new MapFunction<String, String>() {
            @Override
            public String apply(String value) {
                // Keeps only the first character of each part. An empty part would make substring
                // throw StringIndexOutOfBoundsException.
                return value.substring(0, 1);
            }
        });
        initials = FuncTools.mapList(initials, new MapFunction<String, String>() {
            @Override
            public String apply(String value) {
                // Upper-casing after truncation makes the comparison ignore letter case, so "a"
                // and "A" count as the same initial.
                return value.toUpperCase();
            }
        });
        return initials;
    }

}
