/*
 * Turns a comma-separated list of regular expressions into a set, and tests whether an artifact's
 * id fully matches any of them.
 */
package pl.edu.sybeto.synat.osgi.plugin.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.maven.artifact.Artifact;

public class ArtifactPatternUtils {

	public static Set<String> getArtifatcPatternSet(String patterns) {
		if (patterns == null) {
			return Collections.emptySet();
		}
		// All whitespace is stripped first, so " a.*, b\n" becomes the set {"a.*","b"}.
		patterns = patterns.replaceAll("[\r\n\\s]*", "");
		String[] valueTable = patterns.split(",");
		return new HashSet<String>(Arrays.asList(valueTable));
	}

	public static boolean containsArtifact(Set<String> artifacts, Artifact artifact) {
		for (String artifactRegExp : artifacts) {
			if (artifact.getArtifactId().matches(artifactRegExp)) {
				return true;
			}
		}
		return false;
	}
}
