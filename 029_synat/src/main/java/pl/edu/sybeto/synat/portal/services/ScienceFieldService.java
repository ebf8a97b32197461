/*
 * Declares a single lookup that returns all science field data.
 */
package pl.edu.sybeto.synat.portal.services;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.general.ScienceFieldData;

public interface ScienceFieldService {

	public List<ScienceFieldData> getAllScienceFields();
}
