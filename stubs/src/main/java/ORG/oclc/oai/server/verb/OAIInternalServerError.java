// Stand-in for OAICat, which no registry serves: a failure of the repository itself.
package ORG.oclc.oai.server.verb;

public class OAIInternalServerError extends Exception {

	public OAIInternalServerError(String message) {
		super(message);
	}
}
