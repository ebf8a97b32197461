package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.WrongSourceException;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Comparator of the response data based on filename (filenames of the Zip files contains info about version of
 * data and date).
 * 
 */
public class WileyQualityComparator implements Comparator<DataResponse> {

    private final WileyFilenameComparator filenameComparator = new WileyFilenameComparator();

    /**
     * Takes the first run of letters, digits and dots ending in ".zip"; the match is
     * case-sensitive, so ".ZIP" does not match.
     */
    private static final Pattern          PATTERN            = Pattern.compile("[A-Za-z\\.0-9]+\\.zip");

    @Override
    public int compare(DataResponse o1, DataResponse o2) {
        // A null response or element ranks below anything else.
        if (o1 == null || o1.getyElement() == null)
            return -1;
        if (o2 == null || o2.getyElement() == null)
            return 1;
        
        
        YElement replacing = o1.getyElement();
        YElement old = o2.getyElement();
        YAttribute replacingSourceAttribute = replacing.getOneAttribute("source");
        YAttribute oldSourceAttribute = old.getOneAttribute("source");
        // When the old response has no source, the replacing one wins, unless it has none either.
        if (oldSourceAttribute == null || StringUtils.isBlank(oldSourceAttribute.getValue())) {
            return (replacingSourceAttribute == null || StringUtils.isBlank(replacingSourceAttribute.getValue())) ? 0 : 1;
        }
        // When only the replacing response lacks a source, it returns -1, so the old
        // one wins.
        if (replacingSourceAttribute == null || StringUtils.isBlank(replacingSourceAttribute.getValue())) {
            return -1;
        }
        String replacingSource = getFilename(replacingSourceAttribute.getValue());
        String oldSource = getFilename(oldSourceAttribute.getValue());
        // The later file by Wiley filename ordering ranks higher, e.g. "1.2.zip" above "1.1.zip".
        return filenameComparator.compare(replacingSource, oldSource);
    }

    private String getFilename(String path) {
        Matcher matcher = PATTERN.matcher(path);
        if (matcher.find()) {
            return matcher.group(0);
        }
        // A source with no zip filename makes the comparison throw WrongSourceException.
        throw new WrongSourceException(path);
    }
}
