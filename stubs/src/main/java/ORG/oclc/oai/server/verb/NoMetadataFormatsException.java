// Stand-in for OAICat, which no registry serves: the OAI-PMH "noMetadataFormats" error.
package ORG.oclc.oai.server.verb;

public class NoMetadataFormatsException extends Exception {

	public NoMetadataFormatsException() {
		super("noMetadataFormats");
	}
}
