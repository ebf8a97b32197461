package pl.edu.sybeto.synat.process.common.harvesting.metadata.utils.preapre.yelement;

import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Checks on elements before harvested metadata is added.
 */
public class PrepareYElementUtils {

    /**
     * @return whether the element has a content file of type cover
     */
    public boolean hasCover(YElement element) {
        // Only file entries count, and the type must equal "cover" exactly, case included.
        for (YContentEntry<?> entry : element.getContents()) {
            if (entry instanceof YContentFile && "cover".equals(((YContentFile) entry).getType())) {
                return true;
            }
        }
        return false;
    }

}
