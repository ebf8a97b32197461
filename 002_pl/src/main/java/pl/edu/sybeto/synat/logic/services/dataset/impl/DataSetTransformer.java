package pl.edu.sybeto.synat.logic.services.dataset.impl;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.model.general.utils.ModelTransformer;

/**
 * The transformer of the data-set publishing service: a data set given as BWmeta 2.1 (its XML edited, or the
 * initial pack) is that XML's element; one given by its form (id, name, description) becomes an element of the
 * data-set hierarchy with that name and description, id "bwmeta1.element.element-dataset-" and the data set's id.
 */
public class DataSetTransformer implements ModelTransformer<DataSet> {

    /**
     * Ids that already start with this prefix are used as they are, so the prefix is never
     * doubled.
     */
    static final String ID_PREFIX = "bwmeta1.element.element-dataset-";

    private static final String HIERARCHY_DATASET = "bwmeta1.hierarchy-class.hierarchy_Dataset";

    private static final String LEVEL_DATASET = "bwmeta1.level.hierarchy_Dataset_Dataset";

    private final BriefDataFactory briefDataFactory = new BriefDataFactory();

    @Override
    public DataSet transform(YExportable yExportable) {
        // Only a YElement is accepted; any other YExportable fails the cast.
        return briefDataFactory.createDataSet((YElement) yExportable);
    }

    @Override
    public YExportable transform(DataSet dataSet) {
        // Stored BWmeta XML takes precedence over the form fields. Only null, empty or whitespace
        // XML falls back to the form.
        if (StringUtils.isNotBlank(dataSet.getBwmetaXml())) {
            // The first YElement read from the XML is returned, and other exportables are skipped.
            for (YExportable exportable : new Bwmeta2_1ToYTransformer().read(dataSet.getBwmetaXml())) {
                if (exportable instanceof YElement) {
                    return exportable;
                }
            }
            throw new GeneralBusinessException("No element in the BWmeta of data set {}", dataSet.getId());
        }
        // E.g. id "abc" gives "bwmeta1.element.element-dataset-abc".
        YElement element = new YElement(dataSet.getId().startsWith(ID_PREFIX) ? dataSet.getId() : ID_PREFIX + dataSet.getId());
        element.addName(new YName(dataSet.getName()));
        // A blank description adds no description.
        if (StringUtils.isNotBlank(dataSet.getDescription())) {
            element.addDescription(new YDescription(dataSet.getDescription()));
        }
        element.addStructure(new YStructure(HIERARCHY_DATASET).setCurrent(new YCurrent(LEVEL_DATASET)));
        return element;
    }
}
