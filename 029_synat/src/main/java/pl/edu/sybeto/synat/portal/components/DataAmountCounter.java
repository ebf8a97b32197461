package pl.edu.sybeto.synat.portal.components;

import java.text.NumberFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.i18n.LocaleContextHolder;

import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterService;

/**
 * Gives the stored counts of objects (journals, books, articles) for display.
 */
public class DataAmountCounter {

	private static final Logger LOG = LoggerFactory.getLogger(DataAmountCounter.class);

	private ObjectCounterService objectCounterService;

	/**
	 * @return the count under that key, formatted for the current locale; empty when the count
	 *         can't be read
	 */
	public String prepareAmount(String counterKey) {
		try {
			// The count is formatted with grouping for the current locale, e.g. 12345 shows as
			// "12,345" in English.
			return NumberFormat.getIntegerInstance(LocaleContextHolder.getLocale()).format(objectCounterService.getValueOrThrowException(counterKey));
		} catch (RuntimeException e) {
			LOG.warn("No count of " + counterKey, e);
			return "";
		}
	}

	/**
	 * Spring fails to start the context when this is not set.
	 */
	@Required
	public void setObjectCounterService(ObjectCounterService objectCounterService) {
		this.objectCounterService = objectCounterService;
	}
}
