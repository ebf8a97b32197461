package pl.edu.sybeto.synat.content.coansys.importer.pool;

import java.util.function.Consumer;

import pl.edu.sybeto.coansys.protobuf.connector.DocumentWrapperHBaseConnector;

/**
 * {@link Consumer} that is responsible of setting a default Hbase table to which {@link DocumentWrapperHBaseConnector}
 * will put their serializations to.
 * 
 *
 */
public class HbaseConnectorPostProcessor implements Consumer<DocumentWrapperHBaseConnector> {

    private final String tableName;

    /**
     * A default constructor
     * 
     * @param tableName a name of a table
     */
    public HbaseConnectorPostProcessor(final String tableName) {
        // The name is fixed at construction and shared by all connectors this processor touches.
        this.tableName = tableName;
    }

    @Override
    public void accept(DocumentWrapperHBaseConnector connector) {
        // Runs on each new pooled connector, so every instance writes to the same table.
        connector.setHbaseTableName(tableName);
    }
}
