/*
 * Static helpers that turn an operation's parameter types into a comma-separated signature and
 * back into Class objects, and that group operations by name so overloads stay apart.
 * fillSignature writes the signature onto the operation, and resolveSignature reverses it using
 * this class's class loader.
 */
package pl.edu.sybeto.synat.console.platformManagment.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ParamDetails;

/**
 * Signatures of manager operations: parameter type names (as MBeanParameterInfo gives them) joined
 * with commas.
 */
public final class OperationUtils {

	private static final String SEPARATOR = ",";

	private OperationUtils() {
	}

	public static Class<?>[] resolveSignature(String signature) throws ClassNotFoundException {
		// A null or blank signature means no parameters; adjacent commas count as one, and each
		// piece is trimmed, so "int, java.lang.String" gives int.class and String.class.
		String[] types = StringUtils.isBlank(signature) ? new String[0] : StringUtils.split(signature, SEPARATOR);
		Class<?>[] result = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) {
			result[i] = resolveClass(types[i].trim());
		}
		return result;
	}

	/** Resolves a type name; a primitive type gives its wrapper class. */
	public static Class<?> resolveClassWithWrappingForPrimitives(String type) throws ClassNotFoundException {
		// For example, "int" resolves to int.class and is returned as Integer.class, while a
		// non-primitive type such as String is returned as is.
		return ClassUtils.resolvePrimitiveIfNecessary(resolveClass(type));
	}

	private static Class<?> resolveClass(String type) throws ClassNotFoundException {
		// Linkage errors raised while loading, such as a class that fails to initialize, are
		// rethrown as ClassNotFoundException, so callers handle a single checked exception.
		try {
			return ClassUtils.forName(type, OperationUtils.class.getClassLoader());
		} catch (LinkageError e) {
			throw new ClassNotFoundException(type, e);
		}
	}

	public static void fillSignature(OperationDetails operation) {
		List<String> types = new ArrayList<String>();
		if (operation.getParameters() != null) {
			for (ParamDetails param : operation.getParameters()) {
				types.add(param.getType());
			}
		}
		// Null or empty parameters give an empty string, and two parameters give
		// "int,java.lang.String".
		operation.setSignature(StringUtils.join(types, SEPARATOR));
	}

	/** Operations by name, in the given order; each gets its signature so overloads can be told apart. */
	public static Map<String, List<OperationDetails>> groupOverloadedOperations(List<OperationDetails> operations) {
		Map<String, List<OperationDetails>> result = new LinkedHashMap<String, List<OperationDetails>>();
		for (OperationDetails operation : operations) {
			// Each operation in the list is modified by having its signature set.
			fillSignature(operation);
			// Operations with a null name are grouped under the null key, which LinkedHashMap
			// allows.
			List<OperationDetails> group = result.get(operation.getName());
			if (group == null) {
				group = new ArrayList<OperationDetails>();
				result.put(operation.getName(), group);
			}
			group.add(operation);
		}
		return result;
	}
}
