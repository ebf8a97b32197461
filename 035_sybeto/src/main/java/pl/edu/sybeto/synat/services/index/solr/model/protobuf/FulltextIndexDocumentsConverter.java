/*
 * Turns a protobuf list of index documents into a FulltextIndexDocumentList, creating one
 * FulltextIndexDocumentImpl for each proto document and keeping the proto's order. canConvertFrom
 * and canConvertTo map an assignable class to its counterpart type, and return null when the class
 * does not match. convertFrom walks the document list and hands each entry to
 * transformSingleDocument, which copies the id, the optional boost and every field.
 */
package pl.edu.sybeto.synat.services.index.solr.model.protobuf;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocumentList;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FulltextDocumentFieldProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FulltextIndexDocumentListProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FulltextIndexDocumentProto;
import pl.edu.sybeto.synat.common.ModelConverter;

/**
 * Converter for FulltextIndexDocumentListProto protobuf to {@link FulltextIndexDocumentList}.
 * 
 */
public class FulltextIndexDocumentsConverter implements
                                            ModelConverter<FulltextIndexModel.FulltextIndexDocumentListProto, FulltextIndexDocumentList> {

    public Class<FulltextIndexDocumentList> canConvertFrom(Class<?> clazz) {
        if (FulltextIndexDocumentListProto.class.isAssignableFrom(clazz)) {
            return FulltextIndexDocumentList.class;
        }
        return null;
    }

    public Class<FulltextIndexDocumentListProto> canConvertTo(Class<?> clazz) {
        if (FulltextIndexDocumentList.class.isAssignableFrom(clazz)) {
            return FulltextIndexDocumentListProto.class;
        }
        return null;
    }

    @Override
    public FulltextIndexDocumentList convertFrom(FulltextIndexDocumentListProto fromObject) {
        List<FulltextIndexDocument> convertedList = new ArrayList<FulltextIndexDocument>();

        // An empty proto list gives an empty FulltextIndexDocumentList, not null.
        for (FulltextIndexDocumentProto fulltextIndexDocumentProto: fromObject.getDocumentsList()) {
            convertedList.add(transformSingleDocument(fulltextIndexDocumentProto));
        }
        return new FulltextIndexDocumentList(convertedList);
    }

    private FulltextIndexDocument transformSingleDocument(FulltextIndexDocumentProto fulltextIndexDocumentProto) {
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();

        String documentId = fulltextIndexDocumentProto.getDocumentId();
        // Boost is copied only when it was set explicitly, so an unset boost keeps the document's
        // own default rather than the protobuf default value.
        if (fulltextIndexDocumentProto.hasBoost()) {
            document.setBoost(fulltextIndexDocumentProto.getBoost());
        }

        document.setId(documentId);
        // Add all information to fulltextIndexDocument
        List<FulltextDocumentFieldProto> fieldsList = fulltextIndexDocumentProto.getFieldsList();
        // Fields are added in proto order, and a repeated name is passed on as a separate add call
        // for each occurrence.
        for (FulltextDocumentFieldProto fieldProto: fieldsList) {
            String field = fieldProto.getName();
            String value = fieldProto.getValue();

            // A field with a categorization goes through addCategorizedField, with the
            // categorization between name and value; otherwise the plain name/value pair is added.
            if (fieldProto.hasCategorization()) {
                document.addCategorizedField(field, fieldProto.getCategorization(), value);
            } else {
                document.addField(field, value);
            }

        }

        return document;
    }
}
