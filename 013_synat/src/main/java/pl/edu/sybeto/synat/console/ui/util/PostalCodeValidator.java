/*
 * Validates the postal code of an OrganisationAddress: a blank code is rejected as required, and a
 * code of a Polish address must match two digits, a hyphen and three digits.
 */
package pl.edu.sybeto.synat.console.ui.util;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;

/**
 * Checks the postal code of an address: it is required, and a Polish one (country Polska, Poland,
 * PL or none given) is written NN-NNN.
 */
public class PostalCodeValidator implements Validator {

	private static final Pattern POLISH_CODE = Pattern.compile("\\d{2}-\\d{3}");

	private static final String[] POLAND = { "Polska", "Poland", "PL" };

	@Override
	public boolean supports(Class<?> clazz) {
		return OrganisationAddress.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "code", "container.platform.error.required");
		OrganisationAddress address = (OrganisationAddress) target;
		// The format check runs only when the required check passed, so getCode() is non-blank
		// here. For example, country " poland " counts as Polish, so "00950" is rejected and
		// "00-950" is accepted after trimming.
		if (!errors.hasFieldErrors("code") && isPolish(address.getCountry()) && !POLISH_CODE.matcher(address.getCode().trim()).matches()) {
			errors.rejectValue("code", "container.platform.licensing.address.error.postalCode");
		}
	}

	/**
	 * A blank country is treated as Polish, so an address without a country still gets the NN-NNN
	 * check.
	 */
	private static boolean isPolish(String country) {
		if (StringUtils.isBlank(country)) {
			return true;
		}
		for (String name : POLAND) {
			if (name.equalsIgnoreCase(country.trim())) {
				return true;
			}
		}
		return false;
	}
}
