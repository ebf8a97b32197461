// Stand-in for OAICat, which no registry serves: the OAI-PMH "cannotDisseminateFormat" error.
package ORG.oclc.oai.server.verb;

public class CannotDisseminateFormatException extends Exception {

	public CannotDisseminateFormatException(String metadataPrefix) {
		super("cannotDisseminateFormat: " + metadataPrefix);
	}
}
