// Stand-in for the maker's repository services library, which can't be had here: the client of the remote archive. No archive server is run here, so this
// stand-in keeps the archive in memory; its HTTP client (set by subclasses) is kept but not used.
package pl.edu.sybeto.yadda.service3.archive.client;

import org.apache.commons.httpclient.HttpClient;

import pl.edu.sybeto.yadda.service3.archive.MemoryArchiveFacade;

public class HttpArchiveClient extends MemoryArchiveFacade {

	protected HttpClient client = new HttpClient();
}
