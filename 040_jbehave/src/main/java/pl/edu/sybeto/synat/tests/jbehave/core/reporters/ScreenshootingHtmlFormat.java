/*
 * Plugs into JBehave's reporter builder as an HTML format. It points the print stream factory at
 * html files and returns a WebDriverHtmlOutput whose failed() first copies a browser screenshot,
 * named after the failure's UUID, into the output directory and then reports the failure as usual.
 * The file path follows WebDriverScreenshotOnFailure's default pattern.
 */
package pl.edu.sybeto.synat.tests.jbehave.core.reporters;

import java.io.File;
import java.text.MessageFormat;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.jbehave.core.failures.UUIDExceptionWrapper;
import org.jbehave.core.reporters.FilePrintStreamFactory;
import org.jbehave.core.reporters.Format;
import org.jbehave.core.reporters.StoryReporter;
import org.jbehave.core.reporters.StoryReporterBuilder;
import org.jbehave.web.selenium.WebDriverHtmlOutput;
import org.jbehave.web.selenium.WebDriverProvider;
import org.jbehave.web.selenium.WebDriverScreenshotOnFailure;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

/**
 * The HTML report of the web stories, with a screenshot of the browser saved at each failed step
 * where the report links it.
 */
public class ScreenshootingHtmlFormat extends Format {

	private final WebDriverProvider driverProvider;

	public ScreenshootingHtmlFormat(WebDriverProvider driverProvider) {
		super("HTML");
		this.driverProvider = driverProvider;
	}

	@Override
	public StoryReporter createStoryReporter(FilePrintStreamFactory factory, final StoryReporterBuilder builder) {
		// Runs before createPrintStream(), which builds the stream from the configuration the
		// factory holds; the html extension names the report file.
		factory.useConfiguration(builder.fileConfiguration("html"));
		return new WebDriverHtmlOutput(factory.createPrintStream(), builder.keywords()) {
			@Override
			public void failed(String step, Throwable storyFailure) {
				// Only failures wrapped with a UUID get a screenshot, because the file name is
				// built from that UUID; other failures are reported without one.
				if (storyFailure instanceof UUIDExceptionWrapper) {
					saveScreenshot(builder, ((UUIDExceptionWrapper) storyFailure).getUUID());
				}
				super.failed(step, storyFailure);
			}
		}.doReportFailureTrace(builder.reportFailureTrace()).doCompressFailureTrace(builder.compressFailureTrace());
	}

	private void saveScreenshot(StoryReporterBuilder builder, UUID uuid) {
		try {
			WebDriver driver = driverProvider.get();
			// A driver that can't take screenshots is skipped without a screenshot.
			if (driver instanceof TakesScreenshot) {
				File screenshot = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
				// MessageFormat fills the pattern's first placeholder with the absolute output
				// directory and the second with the UUID.
				FileUtils.copyFile(screenshot, new File(MessageFormat.format(WebDriverScreenshotOnFailure.DEFAULT_SCREENSHOT_PATH_PATTERN,
						builder.outputDirectory().getAbsolutePath(), uuid)));
			}
		} catch (Exception e) {
			// the report goes on without the screenshot
		}
	}
}
