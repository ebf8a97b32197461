/*
 * Turns an HBase row into a BWMetaFile, in that direction only. It scans the row's columns for the
 * "cproto" qualifier and parses each such value as a MediaContainer. It builds the file from the
 * first media whose key is "bwmeta2", keeping that media's content in memory.
 */
package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.commons.lang.NotImplementedException;
import org.bouncycastle.util.Arrays;
import org.springframework.core.io.Resource;
import org.springframework.security.util.InMemoryResource;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.protobuf.converter.ProtoBufHBaseConverter;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Column;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.synat.importer.bwmeta.datasource.BWMetaFile;

/**
 * Converts hbase BWMetaFile data to BWMetaFile object.
 * 
 *
 */
public class BWMetaFileConverter implements ProtoBufHBaseConverter<BWMetaFile> {
	
	private static final String BWMETA_QUALIFIER = "cproto";

	@Override
	public Row toRow(BWMetaFile doc) {
		// Converting a BWMetaFile back into a row is not supported; every call throws.
		throw new NotImplementedException();
	}

	/**
	 * Creates BWMetaFile from data. Data should contain media file which represents
	 * metaFile and 'cproto' column qualifier. Returns null if no such media is found.
	 */
	@Override
	public BWMetaFile toProtoBuf(Row row) {

		for (Column column : row.getColumns()) {
			// Compares raw qualifier bytes; the constant is encoded with the platform default
			// charset.
			if (!Arrays.areEqual(BWMETA_QUALIFIER.getBytes(), column.getQualifier())) {
				continue;
			}
			try {
				DocumentProtos.MediaContainer mediaContainer = DocumentProtos.MediaContainer.parseFrom(column.getValue());
				for (DocumentProtos.Media media : mediaContainer.getMediaList()) {
					// If a matching column holds no such media, the outer loop moves on to the
					// next "cproto" column, and null is returned after the last one.
					if ("bwmeta2".equals(media.getKey())) {
						return fromMedia(new String(row.getId()), media);
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Unparseable column data aborts the conversion with an unchecked exception
				// instead of returning null.
				throw new RuntimeException("Invalid data:", e);
			}
		}
		return null;
	}

	private static BWMetaFile fromMedia(final String id, DocumentProtos.Media media) {
		Resource resource = new InMemoryResource(media.getContent().toByteArray(), getDescription(id, media));
		return new BWMetaFile(id, "", resource, null);
	}

	private static String getDescription(final String id, DocumentProtos.Media next) {
		// Example: id "r1" with media type T gives the description "Id: r1 Key: bwmeta2 media: T".
		StringBuilder builder = new StringBuilder("Id: ").append(id).append(" Key: ").append(next.getKey());
		builder.append(" media: " + next.getMediaType());
		return builder.toString();
	}

}
