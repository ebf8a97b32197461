/*
 * Stands in for the HBase client with no effect. Every void operation does nothing. Every
 * single-row, row-list or scanner lookup returns null, so callers must tolerate null results.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.util.List;

import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;

public class MockHBaseClient implements HBaseClient{

	@Override
	public void setHost(String host) {
	}

	@Override
	public void setPort(Integer port) {
	}

	@Override
	public void openConnection() {
	}

	@Override
	public void closeConnection() {
	}

	@Override
	public void createTable(String tableName, String... family) {
	}

	public void deleteTable(String tableName) {
	}

	@Override
	public boolean isTableExists(String tableName) {
		// Always false, so a caller that checks before creating a table will call createTable,
		// which is itself a no-op.
		return false;
	}

	public void addOrUpdateRow(String tableName, Row row) {
	}

	public List<Row> getRows(String tableName, Row startRow, int numberOfRows) {
		return null;
	}

	@Override
	public void addOrUpdateRows(String tableName, List<Row> row) {
	}

	public void deleteRow(String tableName, Row row) {
	}

	public void deleteRows(String tableName, List<Row> rows) {
	}

	public Row getRow(String tableName, Row row) {
		return null;
	}

	@Override
	public RowScanner getRowScanner(String tableName, Row startRow, int chunkSize) {
		return null;
	}

}
