package pl.edu.sybeto.synat.osgi.plugin;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.testng.annotations.Test;

/**
 * The plugin's goals as the README runs them: the plugin is built from this part's sources
 * (027_plugin/plugin-build), then manifest, install, template, features and deploy run on the sample project.
 */
public class PluginGoalsTest {

	private static void mvn(String... args) throws Exception {
		// Batch and quiet modes keep Maven from prompting and cut its output. Relative paths here
		// assume the repository root as the working directory.
		List<String> command = new java.util.ArrayList<String>(Arrays.asList("mvn", "-B", "-q"));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).inheritIO().start();
		// A nonzero exit fails the test, and the message names the command.
		assertEquals(process.waitFor(), 0, "mvn " + command);
	}

	@Test
	public void goalsWriteTheirOutput() throws Exception {
		File target = new File("027_plugin/sample/target");
		// Cleared first so the checks below see only this run's output.
		FileUtils.deleteDirectory(target);
		// The plugin goes into the local repository first so the sample project can resolve it by
		// its coordinates.
		mvn("-f", "027_plugin/plugin-build/pom.xml", "install");
		// The order matters: install packs the manifests the manifest goal wrote.
		for (String goal : new String[] { "manifest", "install", "template", "features", "deploy" }) {
			mvn("-f", "027_plugin/sample/pom.xml", "pl.edu.sybeto.synat:synat-osgi-maven-plugin:1.0-SNAPSHOT:" + goal);
		}
		// manifest: bnd's manifest of the plain aopalliance jar, which install then puts into the bundle
		assertTrue(FileUtils.readFileToString(new File(target, "manifests/aopalliance/aopalliance/1.0/MANIFEST.MF")).contains("Bundle-SymbolicName: org.aopalliance"));
		assertTrue(new File(target, "bundles/aopalliance-1.0.jar").isFile());
		assertTrue(FileUtils.readFileToString(new File(target, "osgi/template.mf")).contains("org.apache.commons.lang.math;version=\"2.6\""));
		assertTrue(FileUtils.readFileToString(new File(target, "features.xml")).contains("<bundle>mvn:commons-lang/commons-lang/2.6//osgi</bundle>"));
		assertTrue(new File(target, "bundle-repository/commons-lang/commons-lang/2.6/commons-lang-2.6-osgi.jar").isFile());
	}
}
