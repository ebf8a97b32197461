/*
 * Wraps a list of identifiers into a document-identifiers protobuf message. convertFrom implements
 * only the object-to-message direction, while the two canConvert methods report the class pairing
 * in each direction, or null.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.DocumentIdentifiersProto;
import pl.edu.sybeto.synat.common.IdentifiersList;
import pl.edu.sybeto.synat.common.ModelConverter;

/**
 * Converter for {@link IdentifiersList} object to protobuf message.
 */
public class IdentifiersListToProtoConverter implements ModelConverter<IdentifiersList, DocumentIdentifiersProto> {

    public Class<DocumentIdentifiersProto> canConvertFrom(Class<?> clazz) {
        if (IdentifiersList.class.isAssignableFrom(clazz)) {
            return DocumentIdentifiersProto.class;
        }
        return null;
    }

    public Class<IdentifiersList> canConvertTo(Class<?> clazz) {
        if (DocumentIdentifiersProto.class.isAssignableFrom(clazz)) {
            return IdentifiersList.class;
        }
        return null;
    }

    @Override
    public DocumentIdentifiersProto convertFrom(IdentifiersList fromObject) {
        // addAllDocumentIds copies every identifier in order. A null identifier makes the protobuf
        // builder throw NullPointerException.
        return DocumentIdentifiersProto.newBuilder().addAllDocumentIds(fromObject.getIdentifiers()).build();
    }
}
