/*
 * Keeps data sets in an in-memory HashMap keyed by their id, with no store, no seeding and no role
 * annotations. Create and update are identical puts, so a data set with an id already present
 * replaces the earlier one. A null id is accepted as a key. getYElement always throws
 * NotImplementedException.
 */
package pl.edu.sybeto.synat.logic.services.dataset.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;

/**
 * DataSetDictionary implementation which only records dataSets in memory and can be used for testing.
 * 
 */
public class DataSetDictionaryMockImpl extends ServiceBase implements DataSetDictionary {

    Map<String, DataSet> dataSetMap = new HashMap<String, DataSet>();
    
    public DataSetDictionaryMockImpl() {
        super("dataset-dictionary", "1.0.0");
    }
    
    @Override
    public DataSet getDataSet(String id) {
        Assert.notNull(id, "dataset id required");
        // Returns null for an unknown id instead of throwing.
        return dataSetMap.get(id);
    }

    @Override
    public List<DataSet> listDataSets() {
        // Copies the values into a new list so that sorting never touches the map itself.
        List<DataSet> dataSets = new ArrayList<DataSet>(dataSetMap.values());
        Collections.sort(dataSets);
        return dataSets;
    }

    @Override
    public void createDataSet(DataSet dataSet) {
        Assert.notNull(dataSet, "dataset required");
        dataSetMap.put(dataSet.getId(), dataSet);
    }

    @Override
    public void updateDataSet(DataSet dataSet) {
        Assert.notNull(dataSet, "dataset required");
        dataSetMap.put(dataSet.getId(), dataSet);
    }

    @Override
    public void removeDataSet(String id) {
        Assert.notNull(id, "dataset id required");
        dataSetMap.remove(id);
    }

    public void setDataSetList(List<DataSet> dataSets) {
        Assert.notNull(dataSets, "dataSet list  required");
        // Replaces the whole contents. If the list holds two data sets with the same id, the later
        // one wins.
        dataSetMap.clear();
        for (DataSet dataSet : dataSets) {
            dataSetMap.put(dataSet.getId(), dataSet);
        }
    }

    @Override
    public YElement getYElement(String id) {
        throw new NotImplementedException();
    }

}
