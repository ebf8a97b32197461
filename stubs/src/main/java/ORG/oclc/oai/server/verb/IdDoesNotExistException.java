// Stand-in for OAICat, which no registry serves: the OAI-PMH "idDoesNotExist" error.
package ORG.oclc.oai.server.verb;

public class IdDoesNotExistException extends Exception {

	public IdDoesNotExistException(String identifier) {
		super("idDoesNotExist: " + identifier);
	}
}
