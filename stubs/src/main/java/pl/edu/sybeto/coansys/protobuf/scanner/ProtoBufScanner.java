// Stand-in for the maker's document analysis library, which can't be had here: the documents of a table, from a start row on.
package pl.edu.sybeto.coansys.protobuf.scanner;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

import pl.edu.sybeto.coansys.protobuf.converter.ProtoBufHBaseConverter;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;

public class ProtoBufScanner<T> implements Iterable<T>, Closeable {

	private final RowScanner rows;
	private final ProtoBufHBaseConverter<T> converter;

	public ProtoBufScanner(RowScanner rows, ProtoBufHBaseConverter<T> converter) {
		this.rows = rows;
		this.converter = converter;
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<Row> it = rows.iterator();
		return new Iterator<T>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public T next() {
				return converter.toProtoBuf(it.next());
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public void close() throws IOException {
		rows.close();
	}
}
