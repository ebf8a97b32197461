package pl.edu.sybeto.synat.console.platformManagment.monitor.transformer;

/**
 * Labels of the values a monitor stores; elementNumber counts from 1.
 */
public interface LabelsCreator {

	/**
	 * Operation and attribute labels may differ; the default adds "()" after an operation name.
	 */
	String createOperationLabel(String operationName, int elementNumber);

	String createAttributeLabel(String attributeName, int elementNumber);
}
