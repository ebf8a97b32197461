/*
 * Implements the parser contract by returning null for every YElement and cfKey, so
 * BwmetaToHBaseTransformerImpl, when given this parser, returns null without reading contents.
 */
package pl.edu.sybeto.synat.content.coansys.parse.document.metadata.impl;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.content.coansys.document.metadata.BwmetaToHBaseDocumentMetadata;
import pl.edu.sybeto.synat.content.coansys.parse.document.metadata.BwmetaToHBaseMetadataToProtoMetadataParser;

public class BwmetaToHBaseMetadataToProtoMetadataParserImpl implements BwmetaToHBaseMetadataToProtoMetadataParser {

    @Override
    public BwmetaToHBaseDocumentMetadata yelementToDocumentMetadata(YElement yElement, String cfKey) {
        return null;
    }
}
