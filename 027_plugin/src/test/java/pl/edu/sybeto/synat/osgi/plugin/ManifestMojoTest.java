/*
 * Reads the exports of a dependency's manifest with getExportInfos. It then has
 * updateImportPackageHeader rewrite another manifest's Import-Package for that dependency, and
 * checks the rewritten header.
 */
package pl.edu.sybeto.synat.osgi.plugin;

import static org.testng.Assert.assertTrue;

import java.util.Map;
import java.util.jar.Manifest;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.artifact.versioning.VersionRange;
import org.testng.annotations.Test;

public class ManifestMojoTest {

	@Test
	public void importsGetVersionRangesOfTheExports() {
		ManifestMojo mojo = new ManifestMojo();
		// The artifact's own version is 2.3.0, but the expected range starts at 2.3.1. The range
		// is therefore taken from the exported package's version, not from the artifact.
		Artifact dependency = new DefaultArtifact("org.example", "lib", VersionRange.createFromVersion("2.3.0"), "provided", "jar", null, new DefaultArtifactHandler("jar"));
		Manifest exporting = new Manifest();
		exporting.getMainAttributes().putValue("Export-Package", "org.example.api;version=\"2.3.1\",org.example.impl");
		Manifest importing = new Manifest();
		importing.getMainAttributes().putValue("Import-Package", "org.example.api,org.example.impl");

		Map<String, ExportInfo> exports = mojo.getExportInfos(dependency, exporting);
		mojo.updateImportPackageHeader(dependency, importing, exports, true);

		String imports = importing.getMainAttributes().getValue("Import-Package");
		// A versioned export of 2.3.1 becomes [2.3.1,3): from that version up to, but not
		// including, the next major version.
		assertTrue(imports.contains("org.example.api;version=\"[2.3.1,3)\";resolution:=optional"), imports);
		// The unversioned export gets no version attribute, yet it still becomes optional.
		assertTrue(imports.contains("org.example.impl;resolution:=optional"), imports);
	}
}
