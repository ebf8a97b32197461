// Stand-in for the KB OAI-PMH harvester library, which no registry serves: a ListRecords page.
package se.kb.oai.pmh;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class RecordsList extends Response {

	private final List<Record> records = new ArrayList<Record>();

	public RecordsList(Document document) throws ErrorResponseException {
		super(document);
		for (Element e : children(verb, "record")) {
			records.add(new Record(e));
		}
	}

	public List<Record> asList() {
		return records;
	}

	public int size() {
		return records.size();
	}
}
