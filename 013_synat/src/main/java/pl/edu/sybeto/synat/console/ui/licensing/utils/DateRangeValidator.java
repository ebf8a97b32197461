/*
 * A Spring Validator that reads two named properties of a target through a BeanWrapper and
 * compares them as Comparable. If the from value is greater than the to value, it rejects the to
 * property with ERROR_CODE. Equal values pass, and a null on either side skips the check.
 */
package pl.edu.sybeto.synat.console.ui.licensing.utils;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Checks that the start date property of a form is not after its end date property; an unset date
 * is not checked.
 */
public class DateRangeValidator<T> implements Validator {

	public static final String ERROR_CODE = "container.platform.licensing.error.dateRange";

	private final Class<T> targetClass;

	private final String fromProperty;

	private final String toProperty;

	public DateRangeValidator(Class<T> targetClass, String fromProperty, String toProperty) {
		this.targetClass = targetClass;
		this.fromProperty = fromProperty;
		this.toProperty = toProperty;
	}

	@Override
	public boolean supports(Class<?> clazz) {
		// Accepts the target class and any subclass of it.
		return targetClass.isAssignableFrom(clazz);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void validate(Object target, Errors errors) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(target);
		// getPropertyValue throws if the name isn't a readable property of the target, so the
		// property names must match the form's getters.
		Object from = bean.getPropertyValue(fromProperty);
		Object to = bean.getPropertyValue(toProperty);
		// For example, from = day 10 and to = day 5 give compareTo > 0 and an error, while both on
		// day 10 pass. Both values must be comparable with each other, or the cast or compareTo
		// throws ClassCastException.
		if (from != null && to != null && ((Comparable) from).compareTo(to) > 0) {
			errors.rejectValue(toProperty, ERROR_CODE);
		}
	}
}
