/*
 * Fetches one Clepsydra response for a query, streams its header or record elements through StAX,
 * converts each element and hands the results to the saver. The query text decides the element
 * kind, and that kind drives both the extractor and the conversion branch. For records, the record
 * becomes bwmeta and its header becomes a string key; for headers, only the key is built. process
 * returns an empty string when it completes and wraps IO and StAX failures in
 * ClepsydraXMLStreamException.
 */
package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraInputStreamClient;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.api.saver.ClepsydraSaver;
import pl.edu.sybeto.synat.importer.clepsydra.converters.ClepsydraXmlToModelConverter;
import pl.edu.sybeto.synat.importer.clepsydra.converters.HeaderToStringConverter;
import pl.edu.sybeto.synat.importer.clepsydra.converters.RecordToBwmetaConverter;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraUnrecognizedQueryException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;
import pl.edu.sybeto.synat.importer.clepsydra.model.Header;
import pl.edu.sybeto.synat.importer.clepsydra.model.Record;
import pl.edu.sybeto.synat.importer.clepsydra.parser.stax.ClepsydraStaxElementsExtractor;

/**
 * Translating processor for converting xml to corresponding bwmeta data and saving bwmeta to storage.
 * ClepsydraUnrecognizedQueryException is thrown for not recognized query.
 *
 */
public class ClepsydraXmlToBwMetaProcessor extends AbstractClepsydraProcessor<String> {

    /**
     * Kind markers passed to the extractor and compared in convertAndSaveElements; getDataKind
     * yields only one of these two or throws.
     */
    private final String recordKindData = "record";
    private final String headerKindData = "header"; 
    
    private ClepsydraInputStreamClient clepsydraInputStreamClient;
    private ClepsydraSaver clepsydraSaver;
    
    /**
     * All four converters are created in the constructor rather than injected; the two
     * xml-to-model converters differ only in the target class they are given.
     */
    private ClepsydraConverter<String, Record> clepsydraXmlToRecordConverter;
    private ClepsydraConverter<String, Header> clepsydraXmlToHeaderConverter;
    private ClepsydraConverter<Record, String> recordToBwMetaConverter;
    private ClepsydraConverter<Header, String> headerToString;
	
    public ClepsydraXmlToBwMetaProcessor(ClepsydraInputStreamClient clepsydraInputStreamClient, ClepsydraSaver clepsydraSaver) {
        super();
        this.clepsydraInputStreamClient = clepsydraInputStreamClient;
        this.clepsydraSaver = clepsydraSaver;
        this.clepsydraXmlToRecordConverter = new ClepsydraXmlToModelConverter<Record>(Record.class);
        this.clepsydraXmlToHeaderConverter = new ClepsydraXmlToModelConverter<Header>(Header.class);
        this.recordToBwMetaConverter = new RecordToBwmetaConverter();
        this.headerToString = new HeaderToStringConverter();
    }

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
     * The kind is resolved before fetching, so an unrecognized query throws before any stream is
     * opened.
     */
    private String processQuery(String query) throws IOException, XMLStreamException {
        String dataKind = getDataKind(query);
        InputStream inputStream = clepsydraInputStreamClient.fetchData(query);
        XMLStreamReader xmlStreamReader = initializeXmlStreamReader(inputStream);
    	ClepsydraStaxElementsExtractor clepsydraElementsExtractor = new ClepsydraStaxElementsExtractor(xmlStreamReader, dataKind);
    	convertAndSaveElements(dataKind, clepsydraElementsExtractor);

    	inputStream.close();
    	xmlStreamReader.close();
        return "";
    }
    
    /**
     * Maps type of record from related query type.
     * If not recognized throwing an exception.
     * @param query string to clepsydra
     * @return recordType data type
     */
    private String getDataKind(String query) {
    	String dataKind;
    	// "header" is checked first, so a query containing both words counts as headers. For
    	// example, "headers?nextPageToken=abc" gives header, "1record" gives record and "counts"
    	// throws.
    	if(query.contains("header")) {
            dataKind = headerKindData;
    	} else if (query.contains("record")) {
            dataKind = recordKindData;
    	} else {
        	throw new ClepsydraUnrecognizedQueryException(query);
    	}
    	return dataKind;
    }

    
    /**
     * The method of replacing xml elements with appropriate bwmeta files.
     * Invokes converter instances.
     * @param dataKind of fetched data
     * @param clepsydraElementsExtractor extractor for data
     */
	private void convertAndSaveElements(String dataKind,
			ClepsydraStaxElementsExtractor clepsydraElementsExtractor) {
		// moveToNextElement positions the extractor before getElement reads it, and the loop ends
		// when it reports no further element, so a response with no elements saves nothing.
		while (clepsydraElementsExtractor.moveToNextElement()) {
			String element = clepsydraElementsExtractor.getElement();
			String bwmeta = null;
			String headerString = null;
			if (recordKindData.equals(dataKind)) {
				Record record = clepsydraXmlToRecordConverter.convert(element);
				bwmeta = recordToBwMetaConverter.convert(record);
				headerString = headerToString.convert(record.getHeader());
			} else if (headerKindData.equals(dataKind)) {
				Header header = clepsydraXmlToHeaderConverter.convert(element);
				headerString = headerToString.convert(header);
			} else {
	        	throw new ClepsydraUnrecognizedQueryException(dataKind);
			}
	    	// The header string is the id under which data is saved; for header queries bwmeta is
	    	// still null here, so only the id is passed with null data.
	    	clepsydraSaver.save(headerString, bwmeta);
		}
	}
}
