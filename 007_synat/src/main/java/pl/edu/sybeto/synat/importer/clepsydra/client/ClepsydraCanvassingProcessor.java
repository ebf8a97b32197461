package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraInputStreamClient;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraHeadlineExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.api.saver.ClepsydraSaver;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;
import pl.edu.sybeto.synat.importer.clepsydra.input.DoubleBufferInputStream;
import pl.edu.sybeto.synat.importer.clepsydra.parser.stax.ClepsydraStaxHeadlineExtractor;

/**
 * Canvassing processor.
 * For every query (the same page of results) read header token result and save results to storage.
 *
 * The result query of this processor is next page token what can be for next page of results.
 */
public class ClepsydraCanvassingProcessor extends AbstractClepsydraProcessor<String> {

	private ClepsydraInputStreamClient clepsydraInputStreamClient;
	private ClepsydraSaver clepsydraSaver;

	public ClepsydraCanvassingProcessor(ClepsydraInputStreamClient clepsydraInputStreamClient, ClepsydraSaver clepsydraSaver) {
		this.clepsydraInputStreamClient = clepsydraInputStreamClient;
		this.clepsydraSaver = clepsydraSaver;
	}

	/**
	 * The main method for canvassing processor.
	 * @param query to process
	 * @return The present token, after canvassing is the last token in response.
	 */
	public String process(String query) {
		try {
			return processQuery(query);
		} catch (IOException e) {
			throw new ClepsydraXMLStreamException(e);
		} catch (XMLStreamException e) {
			throw new ClepsydraXMLStreamException(e);
		}
	}

	/**
	 * The main method for canvassing processor
	 * @param query to process
	 * @return The present token, after canvassing is the last token in response.
	 * @throws IOException for input stream
	 * @throws XMLStreamException for stax
	 */
	private String processQuery(String query) throws IOException, XMLStreamException {

		// Bytes are buffered while the header is parsed, so the saver can replay the part the StAX
		// reader has already consumed.
		DoubleBufferInputStream doubleBufferInputStream = new DoubleBufferInputStream(
				clepsydraInputStreamClient.fetchData(query));
		XMLStreamReader xmlStreamReader = initializeXmlStreamReader(doubleBufferInputStream);

		// The extractor reads only the header part, leaving the stream at the first element.
		ClepsydraHeadlineExtractor clepsydraHeadlineExtractor = new ClepsydraStaxHeadlineExtractor(xmlStreamReader);
		clepsydraHeadlineExtractor.prepareData();
		// Must come after prepareData: buffering stops once the header is read, and the saver then
		// reads the rest straight through.
		doubleBufferInputStream.setBufferEnabled(false);
		// The saver consumes the stream, so the token is read from the extractor's state rather
		// than by reparsing.
		clepsydraSaver.save(doubleBufferInputStream);

		// The stream is closed before the reader; the token was already captured during
		// prepareData.
		doubleBufferInputStream.close();
		xmlStreamReader.close();
		// Null or empty means there is no further page, which ends the loop in
		// ClepsydraCanvassingNextQueryProcessor.
		return clepsydraHeadlineExtractor.getNextPageToken();
	}
}
