/*
 * Flattens record conditions into job parameters. Each set of tags or parts becomes string
 * parameters named by its prefix plus a zero-based index, and the two timestamps are added as
 * dates under fixed names. For example, tags {"a","b"} become "tag0" and "tag1", following set
 * iteration order. The reverse converter reads these names back by prefix.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

import java.util.Set;

import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;

import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;

public class RecordConditionsToJobParametersConverter extends ConditionsConverter<RecordConditions, JobParameters> {

	@Override
	public JobParameters convert(RecordConditions recordConditions) {

		JobParametersBuilder jobParametersBuilder = new JobParametersBuilder();

		convertSet(recordConditions, jobParametersBuilder, TAG, recordConditions.getTags());
		convertSet(recordConditions, jobParametersBuilder, NEGATIVE_TAG, recordConditions.getNegativeTags());
		convertSet(recordConditions, jobParametersBuilder, PART, recordConditions.getParts());
		convertSet(recordConditions, jobParametersBuilder, NEGATIVE_PART, recordConditions.getNegativeParts());

		jobParametersBuilder.addDate(TIMESTAMP_FROM, recordConditions.getTimestampFrom());
		jobParametersBuilder.addDate(TIMESTAMP_TO, recordConditions.getTimestampTo());

		return jobParametersBuilder.toJobParameters();
	}

	private void convertSet(RecordConditions recordConditions, JobParametersBuilder jobParametersBuilder, String name, Set<String> set) {
		// The index restarts at zero for each set, so tags and parts use separate numbering.
		int i = 0;
		for (String s : set) {
			jobParametersBuilder.addString(name + i++, s);
		}
	}
}
