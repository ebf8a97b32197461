/*
 * Wraps the document identifier strings of a DocumentIdentifiersProto into an IdentifiersList. The
 * canConvert methods map each type to its counterpart, or return null for unrelated classes.
 */
package pl.edu.sybeto.synat.services.index.solr.model.protobuf;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.DocumentIdentifiersProto;
import pl.edu.sybeto.synat.common.IdentifiersList;
import pl.edu.sybeto.synat.common.ModelConverter;

public class IdentifiersListModelConverter implements ModelConverter<DocumentIdentifiersProto, IdentifiersList> {

    public Class<IdentifiersList> canConvertFrom(Class<?> clazz) {
        if (DocumentIdentifiersProto.class.isAssignableFrom(clazz)) {
            return IdentifiersList.class;
        }
        return null;
    }

    public Class<DocumentIdentifiersProto> canConvertTo(Class<?> clazz) {
        if (IdentifiersList.class.isAssignableFrom(clazz)) {
            return DocumentIdentifiersProto.class;
        }
        return null;
    }

    @Override
    public IdentifiersList convertFrom(DocumentIdentifiersProto fromObject) {
        // The proto's identifiers are passed to IdentifiersList in their original order, and an
        // empty proto gives an empty list.
        return new IdentifiersList(fromObject.getDocumentIdsList());
    }

}
