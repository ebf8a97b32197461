// Stand-in for the maker's document analysis library, which can't be had here: a client of HBase tables.
package pl.edu.sybeto.coansys.transformers;

import java.util.List;

import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;

public interface HBaseClient {

	void setHost(String host);

	void setPort(Integer port);

	void openConnection();

	void closeConnection();

	void createTable(String tableName, String... families);

	void deleteTable(String tableName);

	boolean isTableExists(String tableName);

	void addOrUpdateRows(String tableName, List<Row> rows);

	List<Row> getRows(String tableName, Row startRow, int numberOfRows);

	RowScanner getRowScanner(String tableName, Row startRow, int chunkSize);
}
