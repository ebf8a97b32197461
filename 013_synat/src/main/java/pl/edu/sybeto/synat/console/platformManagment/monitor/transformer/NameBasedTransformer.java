package pl.edu.sybeto.synat.console.platformManagment.monitor.transformer;

import java.util.Map;

import javax.management.openmbean.CompositeData;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Picks the named values out of a result: keys of JMX composite data or maps, or bean property
 * paths (e.g. "elements[0].errors"). A value that is missing or null gives the default value.
 * The names are also the labels of the picked values.
 */
public class NameBasedTransformer implements MonitorResultTransformer, LabelsCreator {

	private final String[] names;

	private final Object defaultValue;

	public NameBasedTransformer(String[] names) {
		// With no default, missing values stay null in the returned array.
		this(names, null);
	}

	public NameBasedTransformer(String[] names, Object defaultValue) {
		this.names = names;
		this.defaultValue = defaultValue;
	}

	@Override
	public Object transform(Object result) {
		// Always as long as names and in their order, so value i has the label of element i + 1.
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			Object value = pick(result, names[i]);
			values[i] = value == null ? defaultValue : value;
		}
		return values;
	}

	private Object pick(Object result, String name) {
		if (result == null || name == null) {
			return null;
		}
		if (result instanceof CompositeData) {
			CompositeData data = (CompositeData) result;
			// Checked first because CompositeData.get throws for an unknown key instead of
			// returning null.
			return data.containsKey(name) ? data.get(name) : null;
		}
		if (result instanceof Map) {
			return ((Map<?, ?>) result).get(name);
		}
		// Any failure of the path, such as a missing property or an index out of range, counts as
		// a missing value.
		try {
			return PropertyUtils.getProperty(result, name);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String createOperationLabel(String operationName, int elementNumber) {
		// Numbers outside 1 to names.length throw ArrayIndexOutOfBoundsException; there is no
		// default label here.
		return names[elementNumber - 1];
	}

	@Override
	public String createAttributeLabel(String attributeName, int elementNumber) {
		return names[elementNumber - 1];
	}
}
