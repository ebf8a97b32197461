/*
 * Classifies how two major.minor.patch version strings relate. It parses both into VersionFormat
 * and compares the fields from major down, and the first field that differs picks the result.
 * Because only equality is tested, the comparison is symmetric.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import pl.edu.sybeto.synat.api.services.registry.ServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.registry.VersionComparingResult;

public class DefaultServiceVersionComparator implements ServiceVersionComparator {

    @Override
    public VersionComparingResult compareVersions(String expectedVersion, String receivedVersion) {
        VersionFormat expectedFormat = new VersionFormat(expectedVersion);
        VersionFormat receivedFormat = new VersionFormat(receivedVersion);

        VersionComparingResult result;
        // Examples: 2.1.0 vs 3.1.0 gives NO_COMPATIBILITY, 2.1.0 vs 2.3.0 gives
        // MINOR_COMPATIBILITY, 2.1.0 vs 2.1.4 gives FULL_COMPATIBILITY, and 2.1.0 vs 2.1.0 gives
        // THE_SAME_VERSIONS.
        if (expectedFormat.getMajorNumber() != receivedFormat.getMajorNumber()) {
            result = VersionComparingResult.NO_COMPATIBILITY;
        } else if (expectedFormat.getMinorNumber() != receivedFormat.getMinorNumber()) {
            result = VersionComparingResult.MINOR_COMPATIBILITY;
        } else if (expectedFormat.getPatchNumber() != receivedFormat.getPatchNumber()) {
            result = VersionComparingResult.FULL_COMPATIBILITY;
        } else {
            result = VersionComparingResult.THE_SAME_VERSIONS;
        }

        return result;
    }

    private static final class VersionFormat {

        private final int majorNumber;

        private final int minorNumber;

        private final int patchNumber;

        public VersionFormat(String versionFormat) {
            try {
                if (versionFormat == null) {
                    throw new IncorrectServiceVersionFormat("Version cannot be null");
                }
                Pattern compile = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
                Matcher matcher = compile.matcher(versionFormat);
                // find searches anywhere in the string, so "v1.2.3-rc" parses as 1.2.3 and only
                // the first triple counts, while "1.2" fails. The group count is always three for
                // this pattern.
                if (!matcher.find() || (matcher.groupCount() != 3)) {
                    throw new IncorrectServiceVersionFormat("Version [" + versionFormat + "] doesn't match pattern: "
                            + compile.pattern());
                }
                majorNumber = Integer.parseInt(matcher.group(1));
                minorNumber = Integer.parseInt(matcher.group(2));
                patchNumber = Integer.parseInt(matcher.group(3));
            } catch (Exception e) {
                // A failure while parsing, such as a digit run too large for an int, is rethrown
                // as IncorrectServiceVersionFormat naming the expected format.
                throw new IncorrectServiceVersionFormat("Version should be in format: <major_number>.<minor_number>.<patch_number>, but it is: ["
                        + versionFormat + "]", e);
            }
        }

        public int getMajorNumber() {
            return majorNumber;
        }

        public int getMinorNumber() {
            return minorNumber;
        }

        public int getPatchNumber() {
            return patchNumber;
        }

    }
}
