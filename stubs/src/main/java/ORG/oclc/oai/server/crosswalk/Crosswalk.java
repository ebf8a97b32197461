// Stand-in for OAICat, which no registry serves: turns a native item into the metadata of one
// format (the program's configuration hands in the implementations, one a metadata prefix).
package ORG.oclc.oai.server.crosswalk;

import ORG.oclc.oai.server.verb.CannotDisseminateFormatException;

public abstract class Crosswalk {

	private final String schemaLocation;

	public Crosswalk(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public abstract boolean isAvailableFor(Object nativeItem);

	public abstract String createMetadata(Object nativeItem) throws CannotDisseminateFormatException;
}
