// Stand-in for the maker's document analysis library, which can't be had here: stores each publication's record as one row of the analysis table: the row
// key is the publication id, the cell "<first family>:cproto" a media container with the record
// (key: its kind, such as bwmeta2; type: its MIME type).
package pl.edu.sybeto.coansys.transformers.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.IOUtils;

import com.google.protobuf.ByteString;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.PublicationAnalysisService;
import pl.edu.sybeto.coansys.transformers.PublicationData;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;

public class PublicationAnalysisServiceImpl implements PublicationAnalysisService {

	private final HBaseClient client;
	private final String tableName;
	private final String[] families;

	public PublicationAnalysisServiceImpl(HBaseClient client, String tableName, String[] families) {
		this.client = client;
		this.tableName = tableName;
		this.families = families;
	}

	@Override
	public void storePublications(Collection<? extends PublicationData> publications) {
		List<Row> rows = new ArrayList<Row>();
		for (PublicationData publication : publications) {
			try {
				DocumentProtos.Media media = DocumentProtos.Media.newBuilder().setKey(publication.getType())
						.setMediaType(publication.getMimeType()).setContent(ByteString.copyFrom(IOUtils.toByteArray(publication.getContent())))
						.build();
				Row row = new Row(publication.getId());
				row.add(families[0], "cproto", DocumentProtos.MediaContainer.newBuilder().addMedia(media).build().toByteArray());
				rows.add(row);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read publication " + publication.getId(), e);
			}
		}
		client.openConnection();
		if (!client.isTableExists(tableName)) {
			client.createTable(tableName, families);
		}
		client.addOrUpdateRows(tableName, rows);
	}
}
