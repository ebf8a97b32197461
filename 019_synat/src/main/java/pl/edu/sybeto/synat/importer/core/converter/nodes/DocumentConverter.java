/*
 * Converts a document's native metadata into the configured target model and format, and attaches
 * the result to that same document. process picks the source elements through the ElementFetcher,
 * along a path from the process context if one is set, and passes them to a MetadataWriter from
 * the transformer factory. If the writer says it needs other objects, they are loaded by id from
 * the DataRepository and the write is retried with them. All collaborators are set through setters
 * and checked by afterPropertiesSet before the node is used.
 */
package pl.edu.sybeto.synat.importer.core.converter.nodes;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.importer.core.ImporterConstants;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.problem.ProblemHandler;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Generic {@link ProcessingNode} converting document from native representation to bwmeta-based one.
 * 
 * 
 */
public class DocumentConverter implements ProcessingNode<DocumentWithAttachments, DocumentWithAttachments>, InitializingBean {

	protected static Logger logger = LoggerFactory.getLogger(DocumentConverter.class);

	/** class fetching {@link YExportable} from {@link DocumentWithAttachments} */
	private ElementFetcher elementFetcher;

	/** repository for other documents - used for parts of document spanned between several documents */
	private DataRepository dataRepository;

	/** problem handler object */
	private ProblemHandler<DocumentWithAttachments> problemHandler;

	/** target version of metadata */
	private String targetVersion;

	/** target metadata model used for output document */
	private MetadataModel<YExportable> targetModel;

	/** target metadata format used for output document */
	private MetadataFormat targetFormat;

	/** metadata transformers manager */
	private MetadataTransformerFactory transformerFactory;

	/**
	 * Returns the input object itself, changed in place. On success it gains one attachment at
	 * metadata/<targetVersion>, and that path becomes its document's main metadata part. On
	 * failure no attachment is added, and the problem goes to the handler, to the document's error
	 * list, or to the log.
	 */
	@Override
	public DocumentWithAttachments process(DocumentWithAttachments input, ProcessContext ctx) {
		// The path is kept in a local, so it applies only to this call.
		String[] preferredSourcePath = null;
		if (ctx.getAuxParam(ImporterConstants.PREFERRED_SOURCE_PATH) != null) {
			String preferredSourcePathString = (String) ctx.getAuxParam(ImporterConstants.PREFERRED_SOURCE_PATH);
			// StringUtils.split with no separator splits on whitespace, so a value "a b" gives the
			// path {"a", "b"}. The same path is reused for documents fetched from the repository.
			preferredSourcePath = StringUtils.split(preferredSourcePathString);

		}
		MetadataWriter<YExportable> writer = transformerFactory.getWriter(targetModel, targetFormat);
		// For a target version of v2 this gives metadata/v2, used both as the attachment path and
		// as the main metadata part.
		String targetPath = "metadata/" + targetVersion;
		List<DocumentAttachment> newAttachments = new LinkedList<DocumentAttachment>();

		List<YExportable> elements = null;
		if (preferredSourcePath != null) {
			elements = elementFetcher.fetchElement(input, preferredSourcePath);
		} else {
			elements = elementFetcher.fetchElement(input);
		}
		if (elements != null) {
			String data = null;
			try {
				data = writer.write(elements);
			} catch (InsufficientDataException e) {
				// fetch the objects the writer needs from other documents and retry
				Map<String, List<YExportable>> missingObjects = new HashMap<String, List<YExportable>>();
				// Each required id is looked up on its own. An id with no stored document is
				// reported as a bwmeta read problem and left out of the map, so the retry may
				// still fall short.
				for (String objectId : e.getRequiredData()) {
					List<YExportable> objectData = fetchAndDeserializeDocument(objectId, preferredSourcePath);
					if (objectData == null) {
                        problemHandler.handleProblem(ctx, ImporterConstants.PROBLEM_ERROR_READ_BWMETA, (Object[]) null, (Exception) null);
					} else {
						missingObjects.put(objectId, objectData);
					}
				}
				try {
					// The retry writes into dataCompleted, not data, so data stays null and the
					// block after the catch adds no second attachment.
					String dataCompleted = writer.write(elements, missingObjects);
					if (dataCompleted != null) {
						((NativeImportDocument) input.getDocument()).setMainMetadataPart(targetPath);
						// The size argument is the byte length of the UTF-8 encoding, which can
						// exceed the character count for non-ASCII text.
						DocumentAttachment bwmeta2attachment = new DocumentAttachment(input.getDocument().getId(), targetPath, targetPath, dataCompleted.getBytes(StandardCharsets.UTF_8).length, null, dataCompleted
								.getBytes(StandardCharsets.UTF_8));
						newAttachments.add(bwmeta2attachment);
					}
				} catch (InsufficientDataException e2) {
                    // A second shortfall after loading the extra objects is reported, not retried.
                    problemHandler.handleProblem(ctx, ImporterConstants.PROBLEM_ERROR_READ_BWMETA, (Object[]) null, (Exception) null);
				}
			} catch (TransformationException e) {
				// A transformation failure is only recorded on the document's error list; the
				// document is still returned, with no new attachment.
				input.getDocument().getErrors().add(e.getMessage());
			}
			if (data != null) {
				((NativeImportDocument) input.getDocument()).setMainMetadataPart(targetPath);
				DocumentAttachment bwmeta2attachment = new DocumentAttachment(input.getDocument().getId(), targetPath, targetPath, data.getBytes(StandardCharsets.UTF_8).length, null, data.getBytes(StandardCharsets.UTF_8));
				newAttachments.add(bwmeta2attachment);
			}
		} else {
			logger.warn("Couldn't find metadata for source element {}", input.getDocument().getId());
		}

		// New attachments are appended in one step at the end, and at most one is added per call.
		input.getAttachments().addAll(newAttachments);
		return input;
	}

	/**
	 * Returns null when the repository has no document with this id. Otherwise it uses the given
	 * source path, as used for the main document.
	 */
	private List<YExportable> fetchAndDeserializeDocument(String objectId, String[] sourcePath) {
		DocumentWithAttachments document = dataRepository.fetchDocumentWithAttachments(objectId);
		if (document == null) {
			return null;
		}
		// Calling fetchElement with no path passes an empty varargs array, so this branch never
		// hands a null path to the fetcher.
		if (sourcePath != null) {
			return elementFetcher.fetchElement(document, sourcePath);
		}
		return elementFetcher.fetchElement(document);
	}

	public void setElementFetcher(ElementFetcher elementFetcher) {
		this.elementFetcher = elementFetcher;
	}

	public void setDataRepository(DataRepository dataRepository) {
		this.dataRepository = dataRepository;
	}

	public void setProblemHandler(ProblemHandler<DocumentWithAttachments> problemHandler) {
		this.problemHandler = problemHandler;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public void setTargetModel(MetadataModel<YExportable> targetModel) {
		this.targetModel = targetModel;
	}

	public void setTargetFormat(MetadataFormat targetFormat) {
		this.targetFormat = targetFormat;
	}

	public void setTransformerFactory(MetadataTransformerFactory transformerFactory) {
		this.transformerFactory = transformerFactory;
	}

	/**
	 * Assert.notNull throws IllegalArgumentException, so a bean missing any of these seven
	 * settings fails when Spring initialises it, not on the first document.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Every collaborator must be set before use.
		Assert.notNull(problemHandler);
		Assert.notNull(elementFetcher);
		Assert.notNull(dataRepository);
		Assert.notNull(targetVersion);
		Assert.notNull(targetModel);
		Assert.notNull(targetFormat);
		Assert.notNull(transformerFactory);
	}

}
