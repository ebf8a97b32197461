// Stand-in for OAICat, which no registry serves: the OAI-PMH "noRecordsMatch" error.
package ORG.oclc.oai.server.verb;

public class NoItemsMatchException extends Exception {

	public NoItemsMatchException() {
		super("noRecordsMatch");
	}
}
