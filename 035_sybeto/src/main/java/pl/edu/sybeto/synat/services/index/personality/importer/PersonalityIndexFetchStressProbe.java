/*
 * Command-line probe that loads a Spring XML context from a file path, takes the
 * personalityIndexService bean and times three workloads. It fetches a person being's
 * contributions and then its personality data, each the requested number of times, and then makes
 * one fetch of person beings with no criteria. Each workload prints its summed result and elapsed
 * milliseconds. Arguments are validated before the context is built, and the graphDatabaseService
 * bean is shut down at the end.
 */
package pl.edu.sybeto.synat.services.index.personality.importer;

import java.io.File;

import org.neo4j.graphdb.GraphDatabaseService;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.FileSystemXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonBeingsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonContributionsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonalityDataQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.ContributionOrder;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.PersonBeingOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonContributionsResult;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonalityDataResult;

/**
 * Repeatedly fetches data from personality index and prints the timings.
 */
public class PersonalityIndexFetchStressProbe {

	public static void main(String[] argv) {
		String helpMessage = "Usage: programName springConfiguration amountOfRepetitions personBeingId";

		// inputValidation
		if (argv.length != 3) {
			System.out.println(helpMessage);
			System.exit(1);
		}

		String fileContextpath = inputSpringConfigurationValidation(argv[0], helpMessage);
		// A count of zero or less runs no fetches, but the start and stop lines and timings are
		// still printed.
		int amountOfRepetitions = inputAmountOfRepetitionsValidation(argv[1], helpMessage);
		String personBeingId = argv[2];

		// The path is read from the file system, not the classpath.
		BeanFactory bf = new FileSystemXmlApplicationContext(fileContextpath);

		PersonalityIndex personalityIndexService = bf.getBean("personalityIndexService", PersonalityIndex.class);

		PersonalityIndexFetchStressProbe pist = new PersonalityIndexFetchStressProbe();
		// Runs in a fixed order, so the later workloads may find data already warmed by the
		// earlier ones.
		runFetchContributions(amountOfRepetitions, personBeingId, personalityIndexService, pist);
		runFetchData(amountOfRepetitions, personBeingId, personalityIndexService, pist);
		runFetchAllPersonBeings(personalityIndexService, pist);

		GraphDatabaseService graphDatabaseService = bf.getBean("graphDatabaseService", GraphDatabaseService.class);
		if (graphDatabaseService != null) {
			graphDatabaseService.shutdown();
			System.out.println("Shutdown neo4j.");
		} else {
			System.out.println("Could not shutdown neo4j.");
		}
	}

	private static void runFetchContributions(int amountOfRepetitions, String personBeingId,
			PersonalityIndex personalityIndexService, PersonalityIndexFetchStressProbe pist) {
		System.out.println("Start fetchContributions");
		long start = System.currentTimeMillis();
		int result = 0;
		for (int i = 0; i < amountOfRepetitions; i++) {
			// Sums the total counts over all repetitions, so a being with 5 contributions fetched
			// 10 times prints 50.
			result += pist.fetchContributions(personBeingId, personalityIndexService);
		}
		System.out.println("Stop fetchContributions: " + result + ", time: " + (System.currentTimeMillis() - start));
	}

	private static void runFetchData(int amountOfRepetitions, String personBeingId, PersonalityIndex personalityIndexService, PersonalityIndexFetchStressProbe pist) {
		System.out.println("Start fetchData");
		long start = System.currentTimeMillis();
		int result = 0;
		for (int i = 0; i < amountOfRepetitions; i++) {
			// Each found being adds 1, so the printed sum is the number of successful fetches.
			result += pist.fetchData(personBeingId, personalityIndexService);
		}
		System.out.println("Stop fetchData: " + result + ", time: " + (System.currentTimeMillis() - start));
	}

	private static void runFetchAllPersonBeings(PersonalityIndex personalityIndexService, PersonalityIndexFetchStressProbe pist) {
		System.out.println("Start fetchAllPersonBeings");
		long start = System.currentTimeMillis();
		// A single call with no token, so the result counts only the items on the returned page.
		int result = pist.fetchAllPersonBeings(personalityIndexService);
		System.out.println("Stop fetchAllPersonBeings: " + result + ", time: " + (System.currentTimeMillis() - start));
	}

	private static int inputAmountOfRepetitionsValidation(String amountOfRepetitionsString, String helpMessage) {
		int amountOfRepetitions = 0;
		try {
			// Non-numeric text throws NumberFormatException, which is turned into the usage
			// message and a RuntimeException.
			amountOfRepetitions = Integer.valueOf(amountOfRepetitionsString);
		} catch (NumberFormatException e) {
			System.out.println(helpMessage);
			throw new RuntimeException("Incorrect input data number: " + amountOfRepetitionsString);
		}
		return amountOfRepetitions;
	}

	private static String inputSpringConfigurationValidation(String fileContextpath, String helpMessage) {
		// Only existence is checked, so a directory path also passes.
		if (!new File(fileContextpath).exists()) {
			System.out.println(helpMessage);
			throw new RuntimeException("Incorrect input data file: " + fileContextpath);
		}
		return fileContextpath;
	}

	public int fetchAllPersonBeings(PersonalityIndex personalityIndexService) {
		FetchPersonBeingsResult pisr = personalityIndexService.performSearch(new FetchPersonBeingsQuery(new PersonalityCriterion[] {}, new PersonBeingOrder[] {}));
		// A null result counts as 0.
		return pisr != null ? pisr.getItemsOnPage().size() : 0;
	}

	public int fetchData(String personBeingId, PersonalityIndex personalityIndexService) {
		FetchPersonalityDataResult pisr = personalityIndexService.performSearch(FetchPersonalityDataQuery.byBeingId(personBeingId));
		return (pisr != null) && (pisr.getPersonBeing() != null) ? 1 : 0;
	}

	public int fetchContributions(String personBeingId, PersonalityIndex personalityIndexService) {
		FetchPersonContributionsResult pisr = personalityIndexService.performSearch(new FetchPersonContributionsQuery(personBeingId, new PersonalityCriterion[] {},
		        new ContributionOrder[] {}));

		// Uses the reported total count rather than the size of one page.
		return (pisr != null) ? pisr.getTotalCount() : 0;
	}
}
