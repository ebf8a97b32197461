/*
 * Keeps console jobs in a list in registration order and their results in a map keyed by job id.
 * The list is guarded by the instance lock, while the results map is a ConcurrentHashMap that
 * updateResults and getJobResults use without that lock. Results can be stored under any id,
 * registered or not; removeJob drops both entries, and lookups of an absent id throw
 * NotFoundException.
 */
package pl.edu.sybeto.synat.console.scripting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.scripting.model.JobData;
import pl.edu.sybeto.synat.console.scripting.model.JobResults;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Console jobs and their results, kept in memory in the order they were registered.
 */
public class ConsoleJobRegistry<I, O> {

	private final List<JobData<I>> jobs = new ArrayList<JobData<I>>();

	private final Map<String, JobResults<O>> results = new ConcurrentHashMap<String, JobResults<O>>();

	public synchronized void register(JobData<I> job) {
		jobs.add(job);
	}

	public void updateResults(String jobId, JobResults<O> jobResults) {
		results.put(jobId, jobResults);
	}

	public synchronized JobData<I> fetchJob(String jobId) {
		for (JobData<I> job : jobs) {
			// A linear scan returning the first match; register accepts repeated ids, and the scan
			// then always finds the earliest one.
			if (job.getJobId().equals(jobId)) {
				return job;
			}
		}
		throw new NotFoundException(jobId);
	}

	public synchronized PaginationResult<JobData<I>> listJobs(int first, int count) {
		// Clamps the window to the list; for example, 3 jobs with first=5, count=10 give from=3
		// and an empty page with total 3, while first=1, count=1 gives just the second job. The
		// sublist is copied so the page doesn't share the guarded list.
		int from = Math.min(first, jobs.size());
		return new PaginationResult<JobData<I>>(jobs.size(), new ArrayList<JobData<I>>(jobs.subList(from, Math.min(from + count, jobs.size()))));
	}

	public JobResults<O> getJobResults(String jobId) {
		JobResults<O> jobResults = results.get(jobId);
		if (jobResults == null) {
			throw new NotFoundException(jobId);
		}
		return jobResults;
	}

	public synchronized void removeJob(String jobId) {
		// fetchJob throws before anything is removed when the id is unknown, so the results entry
		// is then left as it is; the lock is reentrant, so calling the synchronized fetchJob here
		// is fine.
		jobs.remove(fetchJob(jobId));
		results.remove(jobId);
	}
}
