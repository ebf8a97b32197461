package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import com.google.common.base.Splitter;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Specific comparator for Wiley filenames which are in form: AAA.XXX.ZZZ.YYY.YY[.CC][.XML].ZIP XML and CC are optional
 * parts, all other parts should be treated as integers.
 * 
 */
public class WileyFilenameComparator implements Comparator<String> {

    private static final Character DOT = '.';

    /**
     * Splits the filename to parts by . (dot) Compares each part of the filename one by one.
     * 
     */
    @Override
    public int compare(String o1, String o2) {

        // Consecutive dots give empty parts, which are compared as text.
        Splitter dotSplitter = Splitter.on(DOT);
        List<String> splitted1 = dotSplitter.splitToList(o1);
        List<String> splitted2 = dotSplitter.splitToList(o2);
        return compare(splitted1, splitted2);
    }

    private int compare(List<String> splitted1, List<String> splitted2) {

        int min = Math.min(splitted1.size(), splitted2.size());
        for (int i = 0; i < min; i++) {
            String part1 = splitted1.get(i);
            String part2 = splitted2.get(i);
            // NumberUtils.isNumber also accepts forms such as decimals, hex and exponents, and
            // createNumber parses them the same way.
            boolean isNumber1 = NumberUtils.isNumber(part1);
            boolean isNumber2 = NumberUtils.isNumber(part2);
            int compare = 0;
            if (isNumber1 && isNumber2) {
                // Numeric parts compare as int values, so "007" equals "7", and fractions are
                // truncated.
                compare = intValueOf(part1) - intValueOf(part2);
            } else if (isNumber1) {
                // A numeric part sorts before a textual part at the same position.
                return Integer.MIN_VALUE;
            } else if (isNumber2) {
                return Integer.MAX_VALUE;
            } else {
                compare = part1.compareTo(part2);
            }

            if (compare != 0) {
                return compare;
            }
        }
        // When one name is a prefix of the other by parts, the one with fewer parts sorts first,
        // e.g. "1.2" before "1.2.XML".
        return splitted1.size() - splitted2.size();
    }

    /**
     * Parses a numeric part as a decimal value, ignoring leading zeros of the integer digits.
     */
    private static int intValueOf(String part) {
        int start = part.startsWith("-") ? 1 : 0;
        int end = start;
        while (end + 1 < part.length() && part.charAt(end) == '0' && Character.isDigit(part.charAt(end + 1))) {
            end++;
        }
        return NumberUtils.createNumber(part.substring(0, start) + part.substring(end)).intValue();
    }
}
