/*
 * Turns native import documents into Document objects, lets the configured steps change those in
 * place, then writes the results back onto the same native documents. State passes between the
 * three phases only through the documents list, whose order matches the input. A writer support
 * must be set before process when any document has parsed metadata; the step lists default to
 * empty.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.process.common.writer.WriterSupport;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Runs the conversion steps made for {@link Document}s (Crossref update, language detection,
 * contributor ids, metadata harvesting) on the native documents of a conversion (the item: one native
 * document or a list of them): the main metadata part (BWmeta 2.1) of each document is read as its Y
 * model object, the document steps run on each
 * document and the list steps on all of them (each changes the documents it is given), and the
 * object is written back into that part by the writer support. Attachments a step adds become parts
 * of the document; tags ("key:value") a step puts on an attachment become the part's properties.
 */
public class DocumentStepsNode implements ProcessingNode<Object, Object> {

    /**
     * Shared by all calls; parses BWmeta 2.1 text into Y objects.
     */
    private final MetadataReader<YExportable> reader = SynatMetadataTransformers.BTF.getReader(BwmetaTransformerConstants.BWMETA_2_1,
            BwmetaTransformerConstants.Y);

    /**
     * Each step runs over every document before the next step starts.
     */
    private List<ProcessingNode<Document<YExportable>, Document<YExportable>>> documentSteps = Collections.emptyList();

    private List<ProcessingNode<List<Document<YExportable>>, List<Document<YExportable>>>> listSteps = Collections.emptyList();

    /**
     * Used only in writeBack, to turn parsed metadata back into text.
     */
    private WriterSupport writerSupport;

    @Override
    @SuppressWarnings("unchecked")
    public Object process(Object item, ProcessContext ctx) throws Exception {
        // A single item is wrapped so one path serves both cases; the item itself is returned, as
        // all changes go into its native documents.
        List<DocumentWithAttachments> input = item instanceof List ? (List<DocumentWithAttachments>) item
                : Collections.singletonList((DocumentWithAttachments) item);
        List<Document<YExportable>> documents = new ArrayList<Document<YExportable>>();
        for (DocumentWithAttachments nativeDocument : input) {
            documents.add(toDocument(nativeDocument));
        }
        for (ProcessingNode<Document<YExportable>, Document<YExportable>> step : documentSteps) {
            for (Document<YExportable> document : documents) {
                step.process(document, ctx);
            }
        }
        for (ProcessingNode<List<Document<YExportable>>, List<Document<YExportable>>> step : listSteps) {
            step.process(documents, ctx);
        }
        // Index i pairs each Document with the native document it was built from, since both lists
        // share the same order.
        for (int i = 0; i < input.size(); i++) {
            writeBack(documents.get(i), input.get(i));
        }
        return item;
    }

    private Document<YExportable> toDocument(DocumentWithAttachments nativeDocument) {
        Document<YExportable> document = new Document<YExportable>(nativeDocument.getId(), null);
        for (DocumentAttachment attachment : nativeDocument.getAttachments()) {
            // The metadata part is parsed instead of copied, so it is not put in the Document's
            // attachment map; writeBack uses that to tell it apart.
            if (attachment.getPath().equals(metadataPath(nativeDocument))) {
                List<YExportable> metadata = reader.read(new String(attachment.getData(), StandardCharsets.UTF_8));
                // Only the first object is kept; an empty result leaves metadata null, and
                // writeBack then keeps the part's old bytes.
                document.setMetadata(metadata.isEmpty() ? null : metadata.get(0));
            } else {
                BinaryAttachment copy = document.addBinaryAttachment(attachment.getPath(), attachment.getData());
                for (String key : attachment.getProperties().stringPropertyNames()) {
                    copy.addTagByKey(key, attachment.getProperties().getProperty(key));
                }
            }
        }
        return document;
    }

    private void writeBack(Document<YExportable> document, DocumentWithAttachments nativeDocument) {
        // A copy is iterated because the metadata branch removes and adds entries of the live
        // list.
        List<DocumentAttachment> parts = new ArrayList<DocumentAttachment>(nativeDocument.getAttachments());
        for (DocumentAttachment part : parts) {
            // Removing each matched attachment leaves in the map only attachments with no part of
            // the same path, which the second loop turns into new parts.
            Attachment<?> attachment = document.getAttachments().remove(part.getPath());
            if (attachment != null) {
                // Tags are merged onto the existing part's properties; its data is not touched.
                copyTags(attachment, part);
            } else if (part.getPath().equals(metadataPath(nativeDocument)) && document.getMetadata() != null) {
                // The part is replaced, not edited, since its data and length change; owner, path,
                // name, mime type and properties come from the old part.
                byte[] data = writerSupport.write(document.getMetadata()).getBytes(StandardCharsets.UTF_8);
                DocumentAttachment metadata = new DocumentAttachment(part.getOwnerId(), part.getPath(), part.getName(), data.length,
                        part.getMimeType(), data);
                metadata.getProperties().putAll(part.getProperties());
                nativeDocument.getAttachments().remove(part);
                nativeDocument.getAttachments().add(metadata);
            }
        }
        for (Attachment<?> attachment : document.getAttachments().values()) {
            byte[] data = (byte[]) attachment.getContent();
            // The attachment id serves as both path and name, and its "mime" tag as the mime type.
            DocumentAttachment part = new DocumentAttachment(document.getId(), attachment.getId(), attachment.getId(), data.length,
                    attachment.getTagValue("mime"), data, false);
            nativeDocument.getAttachments().add(copyTags(attachment, part));
        }
    }

    private static DocumentAttachment copyTags(Attachment<?> attachment, DocumentAttachment part) {
        for (String tag : attachment.getTags()) {
            // Splits at the first colon only: "lang:pl:x" gives key "lang" and value "pl:x";
            // "flag" gives key "flag" and an empty value.
            String[] keyValue = tag.split(":", 2);
            part.getProperties().setProperty(keyValue[0], keyValue.length == 2 ? keyValue[1] : "");
        }
        return part;
    }

    private static String metadataPath(DocumentWithAttachments nativeDocument) {
        // Casts the wrapped document to NativeImportDocument, whose main metadata part is the path
        // compared when reading and when writing back.
        return ((NativeImportDocument) nativeDocument.getDocument()).getMainMetadataPart();
    }

    public void setDocumentSteps(List<ProcessingNode<Document<YExportable>, Document<YExportable>>> documentSteps) {
        this.documentSteps = documentSteps;
    }

    public void setListSteps(List<ProcessingNode<List<Document<YExportable>>, List<Document<YExportable>>>> listSteps) {
        this.listSteps = listSteps;
    }

    public void setWriterSupport(WriterSupport writerSupport) {
        this.writerSupport = writerSupport;
    }
}
