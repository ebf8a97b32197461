// Stand-in for the KB OAI-PMH harvester library, which no registry serves: one OAI-PMH record,
// from a GetRecord response or a <record> element of a list.
package se.kb.oai.pmh;

import java.io.IOException;
import java.io.StringWriter;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class Record {

	private final Header header;
	private final Element metadata;

	public Record(Document document) throws ErrorResponseException {
		this(Response.child(new Response(document) { }.verb, "record"));
	}

	public Record(Element record) {
		header = new Header(Response.child(record, "header"));
		Element md = Response.child(record, "metadata");
		metadata = md == null || md.elements().isEmpty() ? null : (Element) md.elements().get(0);
	}

	public Header getHeader() {
		return header;
	}

	public Element getMetadata() {
		return metadata;
	}

	public String getMetadataAsString() throws IOException {
		if (metadata == null) {
			return null;
		}
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, OutputFormat.createCompactFormat());
		writer.write(metadata);
		writer.close();
		return out.toString();
	}
}
