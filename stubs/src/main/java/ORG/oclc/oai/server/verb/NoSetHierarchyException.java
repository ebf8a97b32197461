// Stand-in for OAICat, which no registry serves: the OAI-PMH "noSetHierarchy" error.
package ORG.oclc.oai.server.verb;

public class NoSetHierarchyException extends Exception {

	public NoSetHierarchyException() {
		super("noSetHierarchy");
	}
}
