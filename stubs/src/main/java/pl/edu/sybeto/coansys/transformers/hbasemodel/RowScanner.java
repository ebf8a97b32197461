// Stand-in for the maker's document analysis library, which can't be had here: the rows of a table from a start row on, read in chunks.
package pl.edu.sybeto.coansys.transformers.hbasemodel;

import java.io.Closeable;

public interface RowScanner extends Iterable<Row>, Closeable {
}
