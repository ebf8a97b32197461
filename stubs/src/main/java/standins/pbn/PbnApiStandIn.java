// Stand-in for the PBN service (the authors' works that AuthorPbnServiceImpl reads), which can't be reached from
// here: a small HTTP server on 127.0.0.1 that keeps, in memory, the works (a JSON array of {"bwmetaId", "doi",
// "authors": [{"pbnId", "name"}]}) put for each PBN author id (PUT /{pbnId}/works) and gives them back for
// GET /{pbnId}/works; 404 for an id nothing was put for. Port: first argument or system property pbn.standin.port
// (default 9820, where the authorship suggestions flow's pbn.url points by default).
package standins.pbn;

import java.io.IOException;
import java.util.regex.Pattern;

import standins.KeptDocumentsStandIn;

public class PbnApiStandIn extends KeptDocumentsStandIn {

	// the service's address ends in a slash, to which its client adds "/{pbnId}/works"
	private static final Pattern PATH = Pattern.compile("^/+([^/]+)/(works)$");

	public PbnApiStandIn(int port) throws IOException {
		super(port, PATH, "works", "application/json");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pbn.standin.port", 9820);
		new PbnApiStandIn(port).start();
		System.out.println("PBN stand-in on http://127.0.0.1:" + port + "/");
	}
}
