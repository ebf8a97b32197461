/*
 * Runs JBehave stories under JUnit against a browser, with Selenium context output, JSON
 * cross-reference and a Spring context loaded from synat-steps.xml. The fields build shared
 * objects once per instance. The pending-step strategy feeds both the cross-reference and the
 * configuration, and the step monitor wraps the cross-reference's monitor. configuration() pulls
 * the story parser and driver provider from the Spring context. stepsFactory() calls
 * configuration() again and passes it, with the same context, to SynatStepsFactory.
 */
package pl.edu.sybeto.synat.tests.jbehave;

import java.util.Arrays;
import java.util.List;

import org.jbehave.core.configuration.Configuration;
import org.jbehave.core.embedder.StoryControls;
import org.jbehave.core.failures.FailingUponPendingStep;
import org.jbehave.core.failures.PendingStepStrategy;
import org.jbehave.core.io.CodeLocations;
import org.jbehave.core.io.LoadFromClasspath;
import org.jbehave.core.io.StoryFinder;
import org.jbehave.core.junit.JUnitStories;
import org.jbehave.core.reporters.CrossReference;
import org.jbehave.core.reporters.Format;
import org.jbehave.core.reporters.StoryReporterBuilder;
import org.jbehave.core.steps.InjectableStepsFactory;
import org.jbehave.core.steps.spring.SpringApplicationContextFactory;
import org.jbehave.web.selenium.ContextView;
import org.jbehave.web.selenium.LocalFrameContextView;
import org.jbehave.web.selenium.SeleniumConfiguration;
import org.jbehave.web.selenium.SeleniumContext;
import org.jbehave.web.selenium.SeleniumContextOutput;
import org.jbehave.web.selenium.SeleniumStepMonitor;
import org.jbehave.web.selenium.WebDriverProvider;
import org.springframework.context.ApplicationContext;

import pl.edu.sybeto.synat.tests.jbehave.core.SynatStoryParser;
import pl.edu.sybeto.synat.tests.jbehave.core.reporters.ScreenshootingHtmlFormat;

public class SynatStories extends JUnitStories {

	/**
	 * With this strategy a pending step fails the story rather than being reported and skipped.
	 * The same object is given to the cross-reference and the configuration.
	 */
	PendingStepStrategy pendingStepStrategy = new FailingUponPendingStep();
	CrossReference crossReference = new CrossReference().withJsonOnly().withPendingStepStrategy(pendingStepStrategy)
			.withOutputAfterEachStory(true).excludingStoriesWithNoExecutedScenarios(true);
	ContextView contextView = new LocalFrameContextView().sized(640, 120);
	SeleniumContext seleniumContext = new SeleniumContext();
	SeleniumStepMonitor stepMonitor = new SeleniumStepMonitor(contextView, seleniumContext, crossReference
			.getStepMonitor());

	Format[] formats = new Format[] { new SeleniumContextOutput(seleniumContext), Format.CONSOLE, Format.XML };
	StoryReporterBuilder reporterBuilder = new StoryReporterBuilder()
			.withCodeLocation(CodeLocations.codeLocationFromClass(SynatStories.class)).withFailureTrace(true)
			.withFailureTraceCompression(true).withDefaultFormats().withFormats(formats)
			.withCrossReference(crossReference);
	/**
	 * Created when the instance is constructed and shared by configuration() and the steps
	 * factory, so both see the same beans.
	 */
	ApplicationContext context = new SpringApplicationContextFactory("synat-steps.xml").createApplicationContext();

	@Override
	public Configuration configuration() {
		SynatStoryParser synatStoryParser = (SynatStoryParser) context.getBean("synatStoryParser");
		ScreenshootingHtmlFormat driverProvider = new ScreenshootingHtmlFormat(
				(WebDriverProvider) context.getBean("driverProvider"));
		// Story state is not reset before each scenario. The shared reporter builder gains a
		// screenshot-taking HTML format on top of the formats set in the fields.
		return new SeleniumConfiguration()
				.useSeleniumContext(seleniumContext)
				.usePendingStepStrategy(pendingStepStrategy)
				.useStoryControls(new StoryControls().doResetStateBeforeScenario(false)).useStepMonitor(stepMonitor)
				.useStoryLoader(new LoadFromClasspath(SynatStories.class)).useStoryParser(synatStoryParser)
				.useStoryReporterBuilder(reporterBuilder.withFormats(driverProvider));
	}

	@Override
	public InjectableStepsFactory stepsFactory() {
		Configuration configuration = this.configuration();
		return new SynatStepsFactory(configuration, context);
	}

	@Override
	protected List<String> storyPaths() {
		return new StoryFinder().findPaths(CodeLocations.codeLocationFromClass(this.getClass()).getFile(),
				Arrays.asList("**/" + System.getProperty("storyFilter", "*") + ".story"), null);
	}
}
