package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import pl.edu.sybeto.synat.importer.bwmeta.datasource.BWMetaFile;

/**
 * Thrift2 connector preset with BWMetaFileConverter, so rows come back as BWMetaFile objects.
 */
public class BwmetaProtoBufHBaseConnector extends HbaseThrift2Connector<BWMetaFile> {
    
    /**
     * @param hostname
     *            the hostname or IP address
     * @param port
     *            the port to connect of HBase thrift server
     */
    public BwmetaProtoBufHBaseConnector(final String hostname, final int port) {
        super(hostname, port, new BWMetaFileConverter());
    }
}
