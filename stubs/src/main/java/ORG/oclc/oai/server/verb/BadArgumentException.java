// Stand-in for OAICat, which no registry serves: the OAI-PMH "badArgument" error.
package ORG.oclc.oai.server.verb;

public class BadArgumentException extends Exception {

	public BadArgumentException() {
		super("badArgument");
	}
}
