/*
 * Builds a resource filter that accepts readable resources whose file modification time lies
 * between the previous run's timestamp and the current run's start. As a job listener it keeps the
 * current JobExecution. The interval is read from that execution's scope context only on the
 * predicate's first test, through LazyPredicate. So
 * DirectImportTriggerStateExecutionListener.beforeJob must have stored its keys before any
 * resource is tested.
 */
package pl.edu.sybeto.synat.importer.direct.nodes.resume;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.Predicate;

import org.joda.time.Instant;
import org.joda.time.Interval;
import org.joda.time.ReadableInstant;
import org.joda.time.ReadableInterval;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.predicates.ReadableResourcePredicate;
import pl.edu.sybeto.synat.process.common.node.scope.JobScopeContext;

/**
 * Bean providing interval predicate.
 *
 * The purpose of this call is to filter only resources which were modified since last import run.
 * Interval (possible open) is used to determine if introduced predicate accepts resource or not.
 *
 * This class is stateful, being job execution listener.
 *
 */
public class ResumeResourcePredicateBuilder implements JobExecutionListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(ResumeResourcePredicateBuilder.class);

	private final JobScopeContext jobContext;

	private JobExecution currentJobExecution;

	private Predicate<Resource> basePredicate = new ReadableResourcePredicate();

	public ResumeResourcePredicateBuilder(JobScopeContext jobContext) {

		this.jobContext = jobContext;
	}

	public Predicate<Resource> getObject() throws Exception {

		return basePredicate.and(new LazyPredicate<>(() -> {

			// When no job execution has been recorded by the first test, the lazy part accepts
			// every resource for the predicate's lifetime.
			if (currentJobExecution == null) {
				return r -> true;
			}

			Map<String, Object> context = jobContext.getContext(currentJobExecution);
			// A missing key gives an open bound; with no last timestamp the start is
			// Long.MIN_VALUE. Joda intervals include the start and exclude the end: with last 1000
			// and current 5000, files modified at 1000 or 4999 pass and a file modified at 5000
			// does not.
			Long lastTimestamp = (Long) context.getOrDefault("direct.timestamp.last", Long.MIN_VALUE);
			Long currentTimestamp = (Long) context.getOrDefault("direct.timestamp.current", Long.MAX_VALUE);

			ReadableInterval fileModificationInterval = new Interval(lastTimestamp, currentTimestamp);

			return r -> acceptResource(r, fileModificationInterval);
		}));

	}

	public boolean acceptResource(Resource resource, ReadableInterval fileModificationInterval){
		ReadableInstant instant = toInstant(resource);

		// A resource whose modification time can't be read is accepted, not filtered out.
		if (instant == null){
			return true;
		}

		return fileModificationInterval.contains(instant);

	}

	private ReadableInstant toInstant(Resource r) {

		try {
			File file = r.getFile();
			if (file == null) {
				return null;
			}

			return new Instant(file.lastModified());
		} catch (IOException e) {
			LOGGER.warn("Couldn't obtain file from resource: " + r.getDescription());
		}

		return null;
	}

	public void beforeJob(JobExecution jobExecution) {
		currentJobExecution = jobExecution;
	}

	public void afterJob(JobExecution jobExecution) {
		currentJobExecution = jobExecution;
	}
}
