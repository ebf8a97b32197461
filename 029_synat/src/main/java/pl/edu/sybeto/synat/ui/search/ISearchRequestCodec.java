package pl.edu.sybeto.synat.ui.search;

/**
 * Encodes a search request as a string that can go in a URL, and decodes it back.
 */
public interface ISearchRequestCodec {

	String encodeRequest(SearchRequest request);

	/**
	 * Expected to give back a request equal to the one encoded.
	 */
	SearchRequest decodeRequest(String encodedRequest);
}
