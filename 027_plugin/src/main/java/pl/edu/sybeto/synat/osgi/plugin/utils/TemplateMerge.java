/*
 * Builds one manifest from a generic manifest, a module manifest and any number of further
 * manifests, then renders it as header text. The parsed manifests are folded in order into a
 * single result. Package headers are appended to as comma-joined lists, and any other header is
 * overwritten by the later manifest. Each further manifest is first cut down to its package
 * headers, its Export-Package is trimmed to package names and versions, and its exports are turned
 * into imports, so the result imports what those manifests export. Rendering writes each package
 * header's entries one per line.
 */
package pl.edu.sybeto.synat.osgi.plugin.utils;

import aQute.lib.osgi.Analyzer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.codehaus.plexus.util.StringUtils;
import org.eclipse.virgo.bundlor.util.BundleManifestUtils;
import org.eclipse.virgo.bundlor.util.SimpleManifestContents;
import org.eclipse.virgo.util.parser.manifest.ManifestContents;

/**
 * Utility methods for merging manifest file and export/import templates.
 */
public class TemplateMerge {

	private TemplateMerge() {};

	/**
	 * Merges through mergeTemplatesAndManfiest and then renders the result with
	 * getManifestContentsAsString.
	 */
	public static String getMergedTemplate(InputStream genericManifestInputStream, InputStream moduleManifestInputStream, InputStream... manifestInputStreams) {
		ManifestContents manifestContents = mergeTemplatesAndManfiest(genericManifestInputStream, moduleManifestInputStream, manifestInputStreams);
		return getManifestContentsAsString(manifestContents);
	}

	/**
	 * Merges the generic manifest, the module manifest and the additional manifests, whose exported packages become imports.
	 * @param genericManifestInputStream generic settings
	 * @param moduleManifestInputStream module specific settings
	 * @param manifestInputStreams manifests whose package headers are added as imports
	 * @return merged manifest
	 */
	public static ManifestContents mergeTemplatesAndManfiest(InputStream genericManifestInputStream, InputStream moduleManifestInputStream, InputStream... manifestInputStreams) {
		// The generic manifest is folded in first, so a non-package header in the module manifest
		// overrides the generic value, and package lists keep generic entries before module
		// entries.
		ManifestContents result = new SimpleManifestContents();
		if (genericManifestInputStream != null) {
			InputStreamReader genericManifestReader = new InputStreamReader(genericManifestInputStream);
			ManifestContents genericManifest = BundleManifestUtils.getManifest(genericManifestReader);
			mergeManifests(result, genericManifest);
		}
		if (moduleManifestInputStream != null) {
			InputStreamReader moduleManifestReader = new InputStreamReader(moduleManifestInputStream);
			ManifestContents moduleManifest = BundleManifestUtils.getManifest(moduleManifestReader);
			mergeManifests(result, moduleManifest);
		}
		// A null array is skipped, but each element must be a non-null stream.
		if (manifestInputStreams != null) {
			for (InputStream manifestInputStream : manifestInputStreams) {
				InputStreamReader manifestReader = new InputStreamReader(manifestInputStream);
				ManifestContents manifest = BundleManifestUtils.getManifest(manifestReader);
				// Order matters here. Non-package headers are dropped so they cannot override
				// earlier values. Exports are then trimmed before being moved into Import-Package,
				// and only then is the manifest merged.
				clearManifestFromNotPackageHeders(manifest);
				clearExportPackageFromNonVersionAttributes(manifest);
				moveExportToImportPackage(manifest);
				mergeManifests(result, manifest);
			}
		}
		return result;
	}

	/**
	 * Merges manifest. The attributes from extension replace attributes from source. Attribute values listed in package
	 * headers (see {@link PackageHederEnum}) in extension are added to a corresponding list in source.
	 * @param source first mmanifest
	 * @param extension extension manifest, that is usually module specific configuration
	 */
	private static void mergeManifests(ManifestContents source, ManifestContents extension) {
		// Only headers present in the extension are touched; headers that appear only in source
		// keep their values.
		for (String header : extension.getMainAttributes().keySet()) {
			if (PackageHederEnum.containsHeader(header)) {
				mergeHeader(source, extension, header);
			} else {
				replaceHeader(source, extension, header);
			}
		}
	}

	private static void replaceHeader(ManifestContents source, ManifestContents extension, String header) {
		// Plain overwrite: the later manifest wins.
		source.getMainAttributes().put(header, extension.getMainAttributes().get(header));
	}



	private static void mergeHeader(ManifestContents source, ManifestContents extension, String header) {
		// When source lacks the header, the extension value is copied as it is, without trimming.
		if (!source.getMainAttributes().containsKey(header)) {
			replaceHeader(source, extension, header);
			return;
		}
		// Both values are trimmed before joining, so the comma sits directly between the two
		// lists.
		String sourceAttrValue =  source.getMainAttributes().get(header).trim();
		String extensionAttrValue = extension.getMainAttributes().get(header).trim();

		String mergedValues = mergeAttributeValues(sourceAttrValue, extensionAttrValue);
		source.getMainAttributes().put(header, mergedValues);
	}

	/**
	 * Joins with a comma only when both sides are non-empty: ("a","b") gives "a,b", (null,"b")
	 * gives "b", and (null,null) gives "".
	 */
	private static String mergeAttributeValues(String source, String extension) {
		StringBuilder mergedAttrValue = new StringBuilder();
		// set source value
		if (!StringUtils.isEmpty(source)) {
			mergedAttrValue.append(source);
		}
		if (!StringUtils.isEmpty(source) && !StringUtils.isEmpty(extension)) {
			// both values are not empty
			mergedAttrValue.append(',');
		}
		if (!StringUtils.isEmpty(extension)) {
			mergedAttrValue.append(extension);
		}
		return mergedAttrValue.toString();
	}

	/**
	 * Clears the manifest from headers other than these in {@link PackageHederEnum}.
	 * @param manifest manifest to be cleared
	 */
	private static void clearManifestFromNotPackageHeders(ManifestContents manifest) {
		// Keys are copied so that removing headers does not modify the key set being iterated.
		Set<String> headers = new HashSet<String>(manifest.getMainAttributes().keySet());
		for (String header : headers) {
			if (!PackageHederEnum.containsHeader(header)) {
				manifest.getMainAttributes().remove(header);
			}
		}

	}

	/**
	 * Parse Export-Package headers and remove all attributes except for
	 * version.
	 *
	 * @param manifest
	 *            manifest to be modified
	 */
	private static void clearExportPackageFromNonVersionAttributes(ManifestContents manifest) {
		String exportPackageHeader = manifest.getMainAttributes().get(PackageHederEnum.EXPORT_PACKAGE.getName());
		// The header is parsed into a map from package name to its attributes and directives, and
		// Export-Package is then rebuilt from that map.
		Map<String, Map<String, String>> values = new Analyzer().parseHeader(exportPackageHeader);

		StringBuilder sb = new StringBuilder();
		for (Iterator<Entry<String, Map<String, String>>> iterator = values.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, Map<String, String>> entry = iterator.next();
			String pkg = entry.getKey();
			sb.append(pkg);

			Map<String, String> options = entry.getValue();
			// Only version survives, re-quoted: "a.b;version=1.0;uses:=x" becomes
			// a.b;version="1.0".
			if (options.containsKey("version")) {
				String version = options.get("version");
				sb.append(";version=\"");
				sb.append(version);
				sb.append('"');
			}

			// Commas are written only between entries, never after the last one.
			if (iterator.hasNext()) {
				sb.append(',');
			}
		}

		manifest.getMainAttributes().put(PackageHederEnum.EXPORT_PACKAGE.getName(), sb.toString());
	}

	private static void moveExportToImportPackage(ManifestContents manifest) {
		String importPackageHeader = manifest.getMainAttributes().get(PackageHederEnum.IMPORT_PACKAGE.getName());
		String exportPackageHeader = manifest.getMainAttributes().get(PackageHederEnum.EXPORT_PACKAGE.getName());
		// With Import-Package "x" and Export-Package "a.b", the result is "x,a.b". If neither
		// header is present, Import-Package is set to "".
		importPackageHeader = mergeAttributeValues(importPackageHeader, exportPackageHeader);
		manifest.getMainAttributes().put(PackageHederEnum.IMPORT_PACKAGE.getName(), importPackageHeader);
		// Export-Package is removed so that these manifests add no exports to the result.
		manifest.getMainAttributes().remove(PackageHederEnum.EXPORT_PACKAGE.getName());
	}

	public static String getManifestContentsAsString(ManifestContents manifest) {
		StringBuilder sb = new StringBuilder();
		// Headers are written in the key order of the main-attributes map.
		for (String header : manifest.getMainAttributes().keySet()) {
			sb.append(header);
			sb.append(": ");
			// A package header's name is followed by a newline, and its entries follow on lines
			// indented by one space.
			if (PackageHederEnum.containsHeader(header)) {
				sb.append("\n");
				String packageHeaderValue = manifest.getMainAttributes().get(header);
				fillPackages(sb, packageHeaderValue);
			} else {
				sb.append(manifest.getMainAttributes().get(header));
				sb.append("\n");
			}

		}
		return sb.toString();
	}

	private static void fillPackages(StringBuilder sb, String packageHeaderValue) {
		// The value is re-parsed, so attributes are written back from the parsed map rather than
		// from the original text.
		Map<String, Map<String, String>> packages = new Analyzer().parseHeader(packageHeaderValue);
		for (Iterator<String> iterator = packages.keySet().iterator(); iterator.hasNext();) {
			String packageName = iterator.next();
			// packages
			sb.append(' ');
			sb.append(packageName.replaceAll("~",""));
			// attributes
			Map<String, String> attributes = packages.get(packageName);
			// Every attribute value is wrapped in quotes, for example ;version="1.0".
			for (Entry<String, String> attrEntry : attributes.entrySet()) {
				String key = attrEntry.getKey();
				String value = attrEntry.getValue();
				sb.append(';');
				sb.append(key);
				sb.append('=');
				sb.append('"');
				sb.append(value);
				sb.append('"');
			}
			// The comma goes before the newline, so "a, c" renders as " a,\n c\n".
			if (iterator.hasNext()) {
				sb.append(',');
			}
			sb.append("\n");
		}
	}

}
