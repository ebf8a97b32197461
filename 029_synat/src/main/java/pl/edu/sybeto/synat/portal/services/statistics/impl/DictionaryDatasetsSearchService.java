/*
 * Lists the names of the data sets held by the injected dictionary, in the order the dictionary
 * gives them.
 */
package pl.edu.sybeto.synat.portal.services.statistics.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.portal.services.statistics.DatasetsSearchService;

/**
 * The data sets of the data set dictionary, by name.
 */
public class DictionaryDatasetsSearchService implements DatasetsSearchService {

	/**
	 * Must be set before the first call; it is the only source of the names.
	 */
	private DataSetDictionary dataSetDictionary;

	@Override
	public List<String> preapareDataSets() {
		// A fresh list on each call, so callers may change it; duplicate names are kept as they
		// come.
		List<String> names = new ArrayList<>();
		for (DataSet dataSet : dataSetDictionary.listDataSets()) {
			names.add(dataSet.getName());
		}
		return names;
	}

	/**
	 * Marked required so Spring's injection check rejects a bean definition without the
	 * dictionary.
	 */
	@Required
	public void setDataSetDictionary(DataSetDictionary dataSetDictionary) {
		this.dataSetDictionary = dataSetDictionary;
	}
}
