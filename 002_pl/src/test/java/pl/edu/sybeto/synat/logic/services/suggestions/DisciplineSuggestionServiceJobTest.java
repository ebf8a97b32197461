/*
 * Stores two discipline suggestions through the service on a fresh in-memory HSQLDB and queries
 * them back. The query by resource returns one suggestion with both its disciplines, and the count
 * query returns both resources. Spring Data repositories, the data service and the service are all
 * built by the nested configuration.
 */
package pl.edu.sybeto.synat.logic.services.suggestions;

import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionBean;
import pl.edu.sybeto.synat.logic.services.suggestions.model.ResourceIdCount;
import pl.edu.sybeto.synat.logic.services.suggestions.query.DisciplineSuggestionQuery;
import pl.edu.sybeto.synat.logic.services.suggestions.query.ResourceIdQuery;
import pl.edu.sybeto.synat.logic.services.suggestions.repository.DisciplineSuggestionRepository;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepositoryFactoryBean;
import pl.edu.sybeto.synat.services.common.repository.HsqlJpaTestConfig;

/**
 * The discipline suggestion service keeps a user's suggestion for a resource and finds it
 * by resource, and the resources by their number of suggestions.
 */
public class DisciplineSuggestionServiceJobTest {

	@Test
	public void keepsSuggestionsAndCountsThemByResource() {
		// A context of its own for this test, closed in the finally block, so the in-memory
		// database goes away even when an assertion fails.
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);
		try {
			DisciplineSuggestionService service = context.getBean(DisciplineSuggestionService.class);
			// Two suggestions from two users on two resources; the first carries two disciplines.
			service.addSuggestion("r1", "closer to physics", "u1", new HashSet<String>(Arrays.asList("physics", "optics")));
			service.addSuggestion("r2", "wrong field", "u2", new HashSet<String>(Arrays.asList("biology")));

			DisciplineSuggestionQuery query = new DisciplineSuggestionQuery();
			query.setResourceId("r1");
			Page<DisciplineSuggestionBean> found = service.getSuggestions(query);
			// Only the r1 suggestion matches, and its set keeps both disciplines.
			assertEquals(found.getResult().size(), 1);
			assertEquals(found.getResult().get(0).getDisciplines().size(), 2);

			ResourceIdQuery counts = new ResourceIdQuery();
			// Each resource has one suggestion, so with a minimum of 1 both resources are counted.
			counts.setMinCount(1L);
			Page<ResourceIdCount> resources = service.getResourceId(counts);
			assertEquals(resources.getResult().size(), 2);
		} finally {
			context.close();
		}
	}

	/**
	 * Repositories are found in the package of DisciplineSuggestionRepository and built by the
	 * project's extended factory bean.
	 */
	@Configuration
	@EnableTransactionManagement
	@EnableJpaRepositories(basePackageClasses = DisciplineSuggestionRepository.class, repositoryFactoryBeanClass = ExtendedJpaRepositoryFactoryBean.class)
	static class Config extends HsqlJpaTestConfig {

		@Override
		protected String databaseUrl() {
			// The database runs in HSQLDB's PostgreSQL syntax mode.
			return "jdbc:hsqldb:mem:suggestions;sql.syntax_pgs=true";
		}

		@Override
		protected String[] entityPackages() {
			return new String[] { "pl.edu.sybeto.synat.logic.services.suggestions.model" };
		}

		@Bean
		public DisciplineSuggestionDataService disciplineSuggestionDataService() {
			return new DisciplineSuggestionDataServiceImpl();
		}

		@Bean
		public DisciplineSuggestionService disciplineSuggestionService(DisciplineSuggestionDataService dataService) {
			DisciplineSuggestionServiceImpl service = new DisciplineSuggestionServiceImpl();
			service.setDataService(dataService);
			return service;
		}
	}
}
