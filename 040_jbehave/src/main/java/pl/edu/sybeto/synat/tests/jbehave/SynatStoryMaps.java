package pl.edu.sybeto.synat.tests.jbehave;

import java.util.Arrays;
import java.util.List;

import org.jbehave.core.configuration.Configuration;
import org.jbehave.core.configuration.MostUsefulConfiguration;
import org.jbehave.core.io.CodeLocations;
import org.jbehave.core.io.StoryFinder;
import org.jbehave.core.junit.JUnitStoryMaps;
import org.jbehave.core.reporters.StoryReporterBuilder;

import pl.edu.sybeto.synat.tests.jbehave.core.SynatStoryParser;

/**
 * Override by using subclasses to adapt to all necessary test scenarios
 */
public class SynatStoryMaps extends JUnitStoryMaps {

	/**
	 * metaFilters() is called from the constructor, so an override runs before the subclass's own
	 * fields are initialised.
	 */
	public SynatStoryMaps() {
		configuredEmbedder().useMetaFilters(metaFilters());
	}

	@Override
	public Configuration configuration() {
		// use the most useful configuration adapted for stories-maps
		return new MostUsefulConfiguration().useStoryParser(new SynatStoryParser())
				.useStoryReporterBuilder(new StoryReporterBuilder().withCodeLocation(CodeLocations.codeLocationFromClass(this.getClass())));
	}

	/**
	 * Empty by default, so no stories are filtered out.
	 */
	protected List<String> metaFilters() {
		// return list of meta filters
		return Arrays.asList();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected List<String> storyPaths() {
		// Only '.story' files directly inside a 'stories' directory below this class's location
		// are found.
		return new StoryFinder().findPaths(CodeLocations.codeLocationFromClass(this.getClass()), "**/stories/*.story", "");
	}
}
