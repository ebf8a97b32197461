// Stand-in for the maker's document analysis library, which can't be had here: a document as an HBase put: row key, and its metadata in the cell "m:mproto".
package pl.edu.sybeto.coansys.transformers;

import org.apache.hadoop.hbase.client.Put;

import pl.edu.sybeto.coansys.models.DocumentDTO;

public class DocumentDTO2HBasePut {

	private DocumentDTO2HBasePut() {
	}

	public static Put translate(DocumentDTO document) {
		Put put = new Put(document.getKey().getBytes());
		if (document.getDocumentMetadata() != null) {
			put.add("m".getBytes(), "mproto".getBytes(), document.getDocumentMetadata().toByteArray());
		}
		return put;
	}
}
