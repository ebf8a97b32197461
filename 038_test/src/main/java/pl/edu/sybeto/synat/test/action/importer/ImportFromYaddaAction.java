/*
 * Declares the three steps of a Yadda import, which flows run as defineProcess, importStripData,
 * convertData.
 */
package pl.edu.sybeto.synat.test.action.importer;

public interface ImportFromYaddaAction {

	public void importStripData();

	public void convertData();

	public void defineProcess(String yaddaRepo, Integer noOfElements);
}
