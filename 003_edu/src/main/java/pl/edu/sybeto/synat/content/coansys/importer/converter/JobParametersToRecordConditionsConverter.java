/*
 * Builds record conditions from job parameters. Keys are matched by prefix, so indexed names such
 * as "tag0" and "tag1" each add one tag. Entries with null values are skipped. Values that are
 * JobParameter are unwrapped, String and Date values pass through as they are, and any other type
 * throws. A value of the wrong kind for its key, such as a Date under a "tag" key, fails on the
 * cast with ClassCastException.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

import java.util.Date;
import java.util.Map;

import org.springframework.batch.core.JobParameter;

import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;

public class JobParametersToRecordConditionsConverter extends ConditionsConverter<Map<String, ?>, RecordConditions> {

	@Override
	public RecordConditions convert(Map<String, ?> jobParameters) {

		RecordConditions recordConditions = new RecordConditions();

		for (Map.Entry<String, ?> entry : jobParameters.entrySet()) {
			String key = entry.getKey();
			if(jobParameters.get(key) != null){
				Object value = getValue(jobParameters, key);

				// The checks are not exclusive. "negativeTag0" does not start with "tag", so it
				// reaches only the negative-tag branch.
				if (key.startsWith(TAG)) {
					recordConditions.withTags((String) value);
				}
				if (key.startsWith(NEGATIVE_TAG)) {
					recordConditions.withoutTags((String) value);
				}
				if (key.startsWith(PART)) {
					recordConditions.withParts((String) value);
				}
				if (key.startsWith(NEGATIVE_PART)) {
					recordConditions.withoutParts((String) value);
				}

				if (key.startsWith(TIMESTAMP_FROM)) {
					recordConditions.withTimestampFrom((Date) value);
				}
				if (key.startsWith(TIMESTAMP_TO)) {
					recordConditions.withTimestampTo((Date) value);
				}

			}
		}

		return recordConditions;
	}

	private Object getValue(Map<String, ?> jobParameters, String key) {
		Object value = null;
		// A JobParameter is unwrapped to its raw value, so the casts above see a String or a Date.
		if(jobParameters.get(key) instanceof JobParameter){
			value = ((JobParameter) jobParameters.get(key)).getValue();
		}else if(jobParameters.get(key) instanceof String){
			value = jobParameters.get(key);
		}else if(jobParameters.get(key) instanceof Date){
			value = jobParameters.get(key);
		}else{
			throw new RuntimeException("Unrecognized parameter type: " + jobParameters.get(key).getClass());
		}
		return value;
	}

}
