/*
 * Drives the statistics writer and the obsolete-imports tasklet against the JPA statistics service
 * on an in-memory HSQLDB. One application context, shared by the class, supplies the service. A
 * helper runs the writer for one job with a top-N of 2. A second run followed by the tasklet must
 * leave only the newer run's statistics. The first run's import id, read from that job's execution
 * context, is then passed to the service's delete method.
 */
package pl.edu.sybeto.synat.logic.services.statistics.impl;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;


import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.scope.context.StepContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.content.coansys.statistics.DeleteObsoleteImportsTasklet;
import pl.edu.sybeto.synat.content.coansys.statistics.StatisticsConstants;
import pl.edu.sybeto.synat.content.coansys.statistics.StatisticsWriter;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.services.common.repository.HsqlJpaTestConfig;

/** The statistics step writes the collected counts, the last step drops the earlier imports. */
public class JpaPublicationsStatsServiceTest {

	/**
	 * Built once before the class's tests and closed after them, so its in-memory database lives
	 * as long as the class.
	 */
	private AnnotationConfigApplicationContext context;
	private PublicationsStatsService service;

	@BeforeClass
	public void setUp() {
		context = new AnnotationConfigApplicationContext(Config.class);
		service = context.getBean(PublicationsStatsService.class);
	}

	@AfterClass
	public void tearDown() {
		context.close();
	}

	@Test
	public void runKeepsTheTopCountsAndReplacesTheEarlierRun() throws Exception {
		// First run with counts 5, 9, 7 and 1 over two chunks; with topn 2 only the highest, b (9)
		// and c (7), are kept, in that order.
		JobExecution first = run(1000L, Arrays.asList(stat("a", 5), stat("b", 9)), Arrays.asList(stat("c", 7), stat("a", 1)));
		assertEquals(ids(service.getLastStatistics(StatisticType.PUBLICATION, StatisticPeriod.TWO_WEEKS)), Arrays.asList("b", "c"));

		// The second run uses a later collection date, and that value also serves as the job id.
		JobExecution second = run(2000L, Arrays.asList(stat("d", 3)));
		DeleteObsoleteImportsTasklet tasklet = new DeleteObsoleteImportsTasklet();
		ReflectionTestUtils.setField(tasklet, "statsService", service);
		// The tasklet runs as a step of the second job, so the import it treats as current is the
		// second run's.
		StepExecution last = new StepExecution("deleteObsoleteImports", second);
		tasklet.execute(new StepContribution(last), new ChunkContext(new StepContext(last)));

		// After the tasklet only the second run's single statistic, d, remains.
		assertEquals(ids(service.getLastStatistics(StatisticType.PUBLICATION)), Arrays.asList("d"));
		// The writer left a map from statistic type to import id in the first job's context; this
		// reads the first run's PUBLICATION import id.
		Integer firstImport = ((java.util.Map<?, Integer>) first.getExecutionContext().get(StatisticsConstants.CURRENT_IMPORT_ID_MAP_KEY))
				.get(StatisticType.PUBLICATION);
		service.deleteObsoleteImports(StatisticType.PUBLICATION, firstImport);
		// After this call with the first run's id, the test expects exactly one statistic in
		// total.
		assertEquals(service.getLastStatistics().size(), 1);
	}

	@SafeVarargs
	private final JobExecution run(long collectionDate, List<PublicationStatistic>... chunks) throws Exception {
		JobExecution job = new JobExecution(collectionDate);
		StepExecution step = new StepExecution("statistics", job);
		step.getExecutionContext().put(StatisticsConstants.CURRENT_TYPE_ID_KEY, StatisticType.PUBLICATION);
		step.getExecutionContext().put(StatisticsConstants.COLLECTION_DATE_KEY, collectionDate);
		StatisticsWriter writer = new StatisticsWriter();
		ReflectionTestUtils.setField(writer, "statsService", service);
		ReflectionTestUtils.setField(writer, "topn", 2);
		// beforeStep has to come before write, because it reads the type and date just put into
		// the step context.
		writer.beforeStep(step);
		for (List<PublicationStatistic> chunk : chunks) {
			writer.write(Arrays.asList(chunk));
		}
		return job;
	}

	private static PublicationStatistic stat(String id, int count) {
		// Every statistic is for the TWO_WEEKS period, the one queried after the first run.
		PublicationStatistic statistic = new PublicationStatistic();
		statistic.setId(id);
		statistic.setPeriod(StatisticPeriod.TWO_WEEKS);
		statistic.setCount(count);
		return statistic;
	}

	private static List<String> ids(Iterable<PublicationStatistic> statistics) {
		// Keeps the order of the given statistics, so the assertions also check the order.
		List<String> ids = new ArrayList<String>();
		for (PublicationStatistic statistic : statistics) {
			ids.add(statistic.getId());
		}
		return ids;
	}

	/**
	 * Test JPA setup: a named in-memory database, entities scanned from the coansys model package,
	 * and the service under test as a bean.
	 */
	@Configuration
	@EnableTransactionManagement
	static class Config extends HsqlJpaTestConfig {

		@Override
		protected String databaseUrl() {
			return "jdbc:hsqldb:mem:pubstats";
		}

		@Override
		protected String[] entityPackages() {
			return new String[] { "pl.edu.sybeto.synat.logic.services.statistics.coansys.model" };
		}

		@Override
		protected void addProperties(Properties properties) {
			// Hibernate quotes every table and column name in the generated SQL.
			properties.setProperty("hibernate.globally_quoted_identifiers", "true");
		}

		@Bean
		public JpaPublicationsStatsService publicationsStatsService() {
			return new JpaPublicationsStatsService();
		}
	}
}
