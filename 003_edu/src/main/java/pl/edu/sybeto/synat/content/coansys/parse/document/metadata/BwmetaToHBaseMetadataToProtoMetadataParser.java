/*
 * Contract that maps a bwmeta YElement and a cfKey string to a BwmetaToHBaseDocumentMetadata.
 */
package pl.edu.sybeto.synat.content.coansys.parse.document.metadata;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.content.coansys.document.metadata.BwmetaToHBaseDocumentMetadata;

public interface BwmetaToHBaseMetadataToProtoMetadataParser {

    BwmetaToHBaseDocumentMetadata yelementToDocumentMetadata(YElement y, String cfKey);
}
