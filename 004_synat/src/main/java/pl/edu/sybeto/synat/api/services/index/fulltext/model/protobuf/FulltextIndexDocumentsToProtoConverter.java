/*
 * Flattens a list of index documents into one protobuf list message, with one document entry per
 * input document, in the same order. Each entry gets the boost and id, then the categorized
 * fields, then the plain fields, all written as the same field message type. canConvertFrom and
 * canConvertTo return the paired class for a supported source class, or null otherwise.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextCategorizedDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocumentList;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel;
import pl.edu.sybeto.synat.common.ModelConverter;

public class FulltextIndexDocumentsToProtoConverter implements ModelConverter<FulltextIndexDocumentList, FulltextIndexModel.FulltextIndexDocumentListProto> {

    public Class<FulltextIndexModel.FulltextIndexDocumentListProto> canConvertFrom(Class<?> clazz) {
        if (FulltextIndexDocumentList.class.isAssignableFrom(clazz)) {
            return FulltextIndexModel.FulltextIndexDocumentListProto.class;
        }
        return null;
    }

    public Class<FulltextIndexDocumentList> canConvertTo(Class<?> clazz) {
        if (FulltextIndexModel.FulltextIndexDocumentListProto.class.isAssignableFrom(clazz)) {
            return FulltextIndexDocumentList.class;
        }
        return null;
    }

    @Override
    public FulltextIndexModel.FulltextIndexDocumentListProto convertFrom(FulltextIndexDocumentList fromObject) {
        FulltextIndexModel.FulltextIndexDocumentListProto.Builder builder = FulltextIndexModel.FulltextIndexDocumentListProto.newBuilder();

        for(FulltextIndexDocument document: fromObject.getDocuments()) {
            FulltextIndexModel.FulltextIndexDocumentProto.Builder documentBuilder = builder.addDocumentsBuilder();
            // Generated protobuf setters reject null, so a document without an id throws
            // NullPointerException here. The same holds for a null field name or value below.
            documentBuilder.setBoost(document.getBoost())
                    .setDocumentId(document.getId());

            // Categorized fields are written before plain fields. When a document has both kinds,
            // the message order therefore differs from the order of the add calls.
            for (FulltextCategorizedDocumentField categorizedField : document.getCategorizedFields()) {
                documentBuilder.addFieldsBuilder().setName(categorizedField.getName()).setValue(categorizedField.getValue()).setCategorization(categorizedField.getCategorization());
            }
            for (FulltextDocumentField field : document.getFields()) {
            	// Only the name and the string value of a plain field are copied. No
            	// categorization is set, which is what tells these entries apart from categorized
            	// ones.
            	documentBuilder.addFieldsBuilder().setName(field.getName()).setValue(field.getStringValue());
            }
        }

        return builder.build();
    }
}
