/*
 * Adapts the static DocumentDTO2HBasePut.translate to the DocumentDTO2HBasePutTransformer
 * interface so callers can depend on the interface; it adds no logic of its own.
 */
package pl.edu.sybeto.synat.content.coansys.transform.documentdto.to.hbaseput.impl;

import org.apache.hadoop.hbase.client.Put;

import pl.edu.sybeto.coansys.models.DocumentDTO;
import pl.edu.sybeto.coansys.transformers.DocumentDTO2HBasePut;
import pl.edu.sybeto.synat.content.coansys.transform.documentdto.to.hbaseput.DocumentDTO2HBasePutTransformer;

public class DocumentDTO2HBasePutTransformerImpl implements DocumentDTO2HBasePutTransformer {

    @Override
    public Put translate(DocumentDTO input) {
        return DocumentDTO2HBasePut.translate(input);
    }
}
