/*
 * Converts the BWMETA model elements of an imported document into BibTeX text and attaches the
 * result to that document. process gets a writer and a model converter from the transformer
 * factory, pulls the elements through the element fetcher, converts each to a BibEntry and writes
 * the whole list as one text. If conversion reports insufficient data, it retries with each
 * element rebuilt by the structure builder. Collaborators are injected through setters; the
 * element fetcher, transformer factory, structure builder and problem handler must be set before
 * process runs.
 */
package pl.edu.sybeto.synat.importer.bwmeta.converter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModelConverter;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibRefTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;
import pl.edu.sybeto.synat.importer.core.converter.nodes.ElementFetcher;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.problem.ProblemHandler;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

public class BibTexExtractor implements ProcessingNode<DocumentWithAttachments, DocumentWithAttachments>{

	private ElementFetcher elementFetcher;
	private DataRepository dataRepository;
	private ProblemHandler<DocumentWithAttachments> problemHandler;
	private MetadataTransformerFactory transformerFactory;
	private StructureBuilder structureBuilder;
	
	@Override
	public DocumentWithAttachments process(DocumentWithAttachments input,ProcessContext ctx) {
		// Both are looked up on every call: the writer renders BibEntry objects as BibTeX, and the
		// converter maps the Y model to BibEntry.
		MetadataWriter<BibEntry> writer = transformerFactory.getWriter(BibRefTransformerConstants.BibEntry, BibRefTransformerConstants.BibTeX);
		MetadataModelConverter<YExportable, BibEntry> transformer = transformerFactory.getModelConverter(BwmetaTransformerConstants.Y, BibRefTransformerConstants.BibEntry);
		
		// One path serves as the attachment's name, its location and the document's main metadata
		// part.
		String targetPath = "metadata/" + BibRefTransformerConstants.BibTeX;
		// New attachments are collected here and appended only at the end, so each call adds at
		// most one attachment.
		List<DocumentAttachment> newAttachments = new LinkedList<DocumentAttachment>();
		List<YExportable> elements =  elementFetcher.fetchElement(input);
		List<BibEntry> bibElements = new ArrayList<BibEntry>();
		// When the fetcher yields null, nothing is converted and the input is returned with its
		// attachments unchanged.
		if (elements != null) {
			// Stays null unless a write succeeds, and that null decides below whether any
			// attachment is created.
			String data = null; 
			try {
				for (YExportable element : elements) {
					BibEntry bibEntry = transformer.convert(element);
					bibElements.add(bibEntry);
				}
				data = writer.write(bibElements);
			} catch (InsufficientDataException e) {
				try {
					// retry with structures built for each element
					bibElements.clear();
					for (YExportable element : elements) {
		                if (element instanceof YElement) {           
		                    YElement yelement = structureBuilder.build((YElement)element);
		                    BibEntry bibEntry = transformer.convert(yelement);
		                    bibElements.add(bibEntry);
		                }
					}
					data = writer.write(bibElements);
				} catch (InsufficientDataException e2) {
					// A second shortfall is only reported under this key; data stays null, so no
					// attachment is produced.
					problemHandler.handleProblem(ctx,"error.reading.bwmeta",null,null);
				}
			} catch (TransformationException e) {
				// The message goes into the document's error list; there is no retry for this
				// case.
				input.getDocument().getErrors().add(e.getMessage());
			}
			if (data != null) {
				// set new metadata
				((NativeImportDocument)input.getDocument()).setMainMetadataPart(targetPath);

				// Size and content both come from getBytes() in the platform default charset, so a
				// 10-character ASCII text gives a size of 10.
				DocumentAttachment bwmeta2attachment = new DocumentAttachment(input.getDocument().getId(),
						targetPath,
						targetPath,
						data.getBytes().length,
						null,
						data.getBytes());
				newAttachments.add(bwmeta2attachment);
			}
		}
		input.getAttachments().addAll(newAttachments);
		return input;
	}

	private List<YExportable> fetchAndDeserializeDocument(String objectId, boolean fullHierarchy){

		// Looks up the stored document by object id; when none is found, nothing is fetched.
		DocumentWithAttachments document = dataRepository.fetchDocumentWithAttachments(objectId);
		if (document != null) {
			List<YExportable> elements =  elementFetcher.fetchElement(document);
			if (fullHierarchy) {
				for (YExportable element : elements) {
					if (element instanceof YElement) {
						YElement yElement = (YElement)element;
						for (YStructure yStructure : yElement.getStructures()) {
							for (YAncestor ancestor : yStructure.getAncestors()) {
								String ancestorId = ancestor.getIdentity();
								// Each ancestor identity named in an element's structures is
								// fetched through this same method with the same flag.
								List<YExportable> ancestorElements = fetchAndDeserializeDocument(ancestorId, fullHierarchy);
								for (YExportable ancestorElement : ancestorElements){
									if (ancestorElement instanceof YElement) {
										YElement ancestorYElement = (YElement)ancestorElement;
										for (YStructure ancestorStructure : ancestorYElement.getStructures()) {
											
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	

	/**
	 * Setters are the only way the collaborators are set; the data repository is used only by the
	 * private fetch method.
	 */
	public void setElementFetcher(ElementFetcher elementFetcher) {
		this.elementFetcher = elementFetcher;
	}

	public void setDataRepository(DataRepository dataRepository) {
		this.dataRepository = dataRepository;
	}
	
	public void setProblemHandler(ProblemHandler<DocumentWithAttachments> problemHandler) {
		this.problemHandler = problemHandler;
	}

	public void setTransformerFactory(MetadataTransformerFactory transformerFactory) {
		this.transformerFactory = transformerFactory;
	}

	public void setStructureBuilder(StructureBuilder structureBuilder) {
		this.structureBuilder = structureBuilder;
	}
	
}
