package pl.edu.sybeto.synat.logic.services.dataset;

import pl.edu.sybeto.synat.api.services.Service;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.general.DataSet;

/**
 * The data sets (sources of imported records) known to the platform, edited from the console.
 */
public interface DataSetDictionary extends Service {

    /** The version of the service (ServiceBase), which clients found through the registry expect. */
    String SERVICE_VERSION = "1.0.0";

    /**
     * Lookups, updates and removal all go by the data set's id, the same id that getYElement
     * takes.
     */
    DataSet getDataSet(String id);

    List<DataSet> listDataSets();

    void createDataSet(DataSet dataSet);

    void updateDataSet(DataSet dataSet);

    void removeDataSet(String id);

    /** The data set as a Y-model element, as it is published. */
    YElement getYElement(String id);
}
