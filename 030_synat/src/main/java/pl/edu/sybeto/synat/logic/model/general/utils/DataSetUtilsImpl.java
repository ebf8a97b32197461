/*
 * Decides whether a bwmeta element is a dataset by looking up its dataset hierarchy structure and
 * checking that structure's current level.
 */
package pl.edu.sybeto.synat.logic.model.general.utils;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

public class DataSetUtilsImpl implements DataSetUtils {

    private static final String HIERARCHY_DATASET="bwmeta1.hierarchy-class.hierarchy_Dataset";
    private static final String LEVEL_DATASET="bwmeta1.level.hierarchy_Dataset_Dataset";
    
    @Override
    public boolean isDataSet(YElement yElement) {

        YStructure datasetStructure = yElement.getStructure(HIERARCHY_DATASET);

        if (datasetStructure != null) {
            YCurrent yCurrent = datasetStructure.getCurrent();
            // A missing current position or any other level gives false, and calling equals on the
            // constant keeps a null level from throwing.
            if (yCurrent != null && LEVEL_DATASET.equals(yCurrent.getLevel())) {
                return true;
            }
        }

        return false;
    }

}
