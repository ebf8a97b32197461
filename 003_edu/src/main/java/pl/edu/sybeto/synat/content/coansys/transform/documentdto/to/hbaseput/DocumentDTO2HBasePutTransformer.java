/*
 * Contract for turning a DocumentDTO into an HBase Put for writing.
 */
package pl.edu.sybeto.synat.content.coansys.transform.documentdto.to.hbaseput;

import org.apache.hadoop.hbase.client.Put;

import pl.edu.sybeto.coansys.models.DocumentDTO;

public interface DocumentDTO2HBasePutTransformer {

    Put translate(DocumentDTO input);
}
