package pl.edu.sybeto.synat.console.platformManagment.monitor.transformer;

/**
 * Labels a value by the operation or attribute name and, after the first, its number.
 */
public class DefaultLabelsCreator implements LabelsCreator {

	@Override
	public String createOperationLabel(String operationName, int elementNumber) {
		return createLabel(operationName + "()", elementNumber);
	}

	@Override
	public String createAttributeLabel(String attributeName, int elementNumber) {
		return createLabel(attributeName, elementNumber);
	}

	private String createLabel(String name, int elementNumber) {
		// Example: "count" with 1 gives "count", with 3 gives "count [3]"; 0 or less also gives
		// the bare name.
		return elementNumber <= 1 ? name : name + " [" + elementNumber + "]";
	}
}
