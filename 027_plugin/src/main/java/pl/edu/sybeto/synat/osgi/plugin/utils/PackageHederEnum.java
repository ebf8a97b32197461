/*
 * Lists the four manifest headers whose values are package lists, and keeps their header strings
 * in a set so any header name can be tested for membership.
 */
package pl.edu.sybeto.synat.osgi.plugin.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Enum storing headers describing packages in the manifest file.
 */
public enum PackageHederEnum {
	EXPORT_PACKAGE("Export-Package"),
	EXPORT_TEMPLATE("Export-Template"),
	IMPORT_PACKAGE("Import-Package"),
	IMPORT_TEMPLATE("Import-Template");

	private static final Set<String> headers;
	static {
		// Filled once when the class loads, after every constant exists, so containsHeader is an
		// exact, case-sensitive lookup.
		headers = new HashSet<String>();
		for (PackageHederEnum header : PackageHederEnum.values()) {
			headers.add(header.name);
		}
	}

	// FIELDS

	private final String name;

	// CONSTRCTORS

	private PackageHederEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// PUBLIC METHODS
	public static boolean containsHeader(String header) {
		return headers.contains(header);
	}

}
