/*
 * Returns the preset label for element numbers 1 to labels.length, and hands every other number,
 * including any number when labels is null, to a DefaultLabelsCreator.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.transformer;

/**
 * Labels given in advance, one for each value; values past the end get the default label.
 */
public class FixedLabelsCreator implements LabelsCreator {

	private final String[] labels;

	private final LabelsCreator fallback = new DefaultLabelsCreator();

	public FixedLabelsCreator(String[] labels) {
		this.labels = labels;
	}

	@Override
	public String createOperationLabel(String operationName, int elementNumber) {
		return hasLabel(elementNumber) ? labels[elementNumber - 1] : fallback.createOperationLabel(operationName, elementNumber);
	}

	@Override
	public String createAttributeLabel(String attributeName, int elementNumber) {
		return hasLabel(elementNumber) ? labels[elementNumber - 1] : fallback.createAttributeLabel(attributeName, elementNumber);
	}

	private boolean hasLabel(int elementNumber) {
		// Element numbers count from 1: with labels {"a","b"}, 2 gives "b", while 3 falls back, so
		// operation "op" gets the label "op() [3]".
		return labels != null && elementNumber >= 1 && elementNumber <= labels.length;
	}
}
