// Stand-in for OAICat, which no registry serves: the OAI-PMH "badResumptionToken" error.
package ORG.oclc.oai.server.verb;

public class BadResumptionTokenException extends Exception {

	public BadResumptionTokenException() {
		super("badResumptionToken");
	}
}
