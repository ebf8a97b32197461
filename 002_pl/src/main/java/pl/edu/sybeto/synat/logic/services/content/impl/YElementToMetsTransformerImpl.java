/*
 * Builds a METS object from a YElement. transform copies the content tree into file groups nested
 * under one "main" group, keeping only files that pass isFileAcceptable. It sets the METS id and
 * label from the element and adds Dublin Core and BWmeta metadata sections. For each section, the
 * element is written to an XML string by the matching writer and parsed with a per-thread JDOM
 * builder. The result is converted to a W3C DOM element and wrapped in mdWrap/xmlData. A
 * conversion failure is logged and only that section is skipped, so the result holds zero, one or
 * two sections. hasAcceptableFiles applies the same file filter while walking the content tree.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataWriter;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentWorker;
import pl.edu.sybeto.synat.logic.services.content.model.mets.FileType;
import pl.edu.sybeto.synat.logic.services.content.model.mets.FileType.FLocat;
import pl.edu.sybeto.synat.logic.services.content.model.mets.MdSecType;
import pl.edu.sybeto.synat.logic.services.content.model.mets.MdSecType.MdWrap;
import pl.edu.sybeto.synat.logic.services.content.model.mets.Mets;
import pl.edu.sybeto.synat.logic.services.content.model.mets.MetsType;
import pl.edu.sybeto.synat.logic.services.content.model.mets.MetsType.FileSec;
import pl.edu.sybeto.synat.logic.services.content.model.mets.MetsType.FileSec.FileGrp;

/**
 * Provides transformation between y model and model of METS format.
 * 
 *
 */
public class YElementToMetsTransformerImpl implements YElementToMetsTransformer {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Mets transform(YElement yElement) {
		List<YContentEntry> contents = yElement.getContents();
		
		Mets mets = new Mets();
		
		FileSec fileSec = new FileSec();
		mets.setFileSec(fileSec);
		FileGrp mainFileGroup = new FileGrp();
		// "main" is the root group: top-level files land in it directly and each directory becomes
		// a nested group inside it.
		mainFileGroup.setID("main");
		extractContents(yElement.getId(), contents, mainFileGroup);
		fileSec.getFileGrps().add(mainFileGroup);
		
		// The element id serves both as the METS ID and as the elementId passed down when the
		// contents were extracted.
		mets.setID(yElement.getId());
		String label = prepareLabel(yElement);
		mets.setLABEL(label);
		
		// Dublin Core is added before BWmeta, so the sections come in that order, with ids
		// "dmd_DC" and "dmd_BWMETA".
		addDCMetadata(mets.getDmdSecs(), yElement);
		addBwmeta(mets.getDmdSecs(), yElement);
		return mets;
	}

	private void addBwmeta(List<MdSecType> dmdSecs, YElement yElement) {
		MetadataFormat format = BwmetaTransformerConstants.BWMETA_2_1;
		String type = "BWMETA";
		String label = "BWmeta";
		addSpecificMetadata(dmdSecs, yElement, format, type, label);
	}

	private void addDCMetadata(List<MdSecType> dmdSecs, YElement yElement) {
		MetadataFormat format = new MetadataFormat("DC", "1.1");
		String type = "DC";
		String label = "Dublin Core";
		addSpecificMetadata(dmdSecs, yElement, format, type, label);
	}

	/**
	 * Only "DC" counts as a standard METS type here; any other type, such as "BWMETA", is written
	 * as MDTYPE "OTHER" with the real name in OTHERMDTYPE.
	 */
	private boolean isStandardType(String type) {
		return "DC".equals(type);
	}

	/**
	 * The chain runs from the Y model through an XML string and a JDOM document to a DOM document,
	 * and the DOM root element is returned.
	 */
	private Element convertYToElement(YElement yElement, MetadataFormat format) throws JDOMException, IOException {
		Document jDocument = convertYToDomElement(yElement, format);
		DOMOutputter domOutputter = new DOMOutputter();
		org.w3c.dom.Document document = domOutputter.output(jDocument);
		return document.getDocumentElement();
	}

	private void addSpecificMetadata(List<MdSecType> dmdSecs, YElement yElement, MetadataFormat format, String type, String label) {
		try {
			Element element = convertYToElement(yElement, format);
			addMdSec(dmdSecs, element, type, label);
		} catch (Exception e) {
			logger.error("Exception occured while converting YElement [{}]", yElement.getId(), e);
		}
	}

	private void addMdSec(List<MdSecType> dmdSecs, Element element, String type, String label) {
		MdWrap mdWrap = new MdWrap();
		mdWrap.setMIMETYPE("text/xml");
		if (isStandardType(type)) {
			mdWrap.setMDTYPE(type);
		} else {
			mdWrap.setMDTYPE("OTHER");
			mdWrap.setOTHERMDTYPE(type);
		}
		mdWrap.setLABEL(label);
		
		addMetadataDmdSec(dmdSecs, type, element, mdWrap);
	}

	private void addMetadataDmdSec(List<MdSecType> dmdSecs, String type, Element element, MdSecType.MdWrap mdWrap) {
		MdSecType mdSecType = new MdSecType();
		// The id is built from the type, e.g. "dmd_DC", so ids stay distinct only while each type
		// is added once.
		mdSecType.setID("dmd_" + type);
		MdSecType.MdWrap.XmlData xmlData = new MdSecType.MdWrap.XmlData();
		xmlData.getAnies().add(element);
		mdWrap.setXmlData(xmlData);
		mdSecType.setMdWrap(mdWrap);
		dmdSecs.add(mdSecType);
	}

    /**
     * Each thread creates its builder on its first get and reuses it for later parses in that
     * thread.
     */
    ThreadLocal<SAXBuilder> builderHolder = new ThreadLocal<SAXBuilder>() {
        
        /* (non-Javadoc)
         * @see java.lang.ThreadLocal#initialValue()
         */
        @Override
        protected SAXBuilder initialValue() {
            SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            // no external entities or DTDs are resolved while parsing
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return builder;
        }
    };

	private Document convertYToDomElement(YElement yElement, MetadataFormat format) throws JDOMException, IOException {
		// The writer goes from the Y model to the requested format, either BWMETA 2.1 or DC 1.1 as
		// passed by the callers above.
		MetadataWriter<YExportable> writer = SynatMetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y, format);
		String xmlString = writer.write(yElement);
		return builderHolder.get().build(new StringReader(xmlString));
	}

	private String prepareLabel(YElement yElement) {
		return YModelUtils.getDefaultName(yElement);
	}

	private void extractContents(String elementId, List<YContentEntry> contents, FileGrp currentFileGrp) {
		for (YContentEntry yContentEntry : contents) {
			// A directory becomes a child group with the directory's id, and every other entry is
			// cast to YContentFile.
			if (yContentEntry instanceof YContentDirectory) {
				YContentDirectory directory = (YContentDirectory) yContentEntry;
				FileGrp fileGrp = new FileGrp();
				fileGrp.setID(directory.getId());
				// The group is attached before recursing, so a directory without acceptable files
				// still leaves an empty group.
				currentFileGrp.getFileGrps().add(fileGrp);
				
				extractContents(elementId, directory.getEntries(), fileGrp);
			} else {
				YContentFile yfile = (YContentFile) yContentEntry;
				if (isFileAcceptable(yfile)) {
					FileType fileType = createFileType(elementId, yfile);
					currentFileGrp.getFiles().add(fileType);
				}
			}
		}
		
	}

	private FileType createFileType(String elementId, YContentFile yfile) {
		FileType fileType = new FileType();
		// The METS file ID is taken from the entry's name, while the location href below uses the
		// entry id.
		fileType.setID(extractId(yfile));
		if (yfile.getSize() != null) {
			fileType.setSIZE(yfile.getSize());
		}
		// A blank format leaves MIMETYPE unset instead of writing an empty value.
		if (StringUtils.isNotBlank(yfile.getFormat())) {
			fileType.setMIMETYPE(yfile.getFormat());
		}
		
		FLocat fLocat = createContentLocation(elementId, yfile);
		fileType.getFLocats().add(fLocat);
		
		return fileType;
	}

	private FLocat createContentLocation(String elementId, YContentFile yfile) {
		FLocat fLocat = new FLocat();
		fLocat.setLOCTYPE("HANDLE");
		fLocat.setHref(yfile.getId());
		return fLocat;
	}

	private String extractId(YContentFile yFile) {
		// The lookup falls back from the "file-name" name to getOneName() and then to the id. An
		// entry written by ContentWriterImpl with "OCR_WLT.txt" gets that text as its ID.
		YName fileNameCandidate = yFile.getOneName("file-name");
		if (fileNameCandidate == null) {
			fileNameCandidate = yFile.getOneName();
		}
		if (fileNameCandidate == null) {
			return yFile.getId();
		} else {
			return fileNameCandidate.getText();
		}
	}

	/**
	 * Types must match exactly, while formats are stored lower-cased and compared lower-cased, so
	 * "Application/PDF" is accepted.
	 */
	private static final List<String> ACCEPTED_FILE_TYPES = Arrays.asList("full-text", "chapter");
	private static final List<String> ACCEPTED_FILE_FORMATS = Arrays.asList("image/jpeg".toLowerCase(), "image/png".toLowerCase(), "image/tiff".toLowerCase(), "image/vnd.djvu".toLowerCase(), "image/x.djvu".toLowerCase(), "application/rtf".toLowerCase(), "application/pdf".toLowerCase());
	
	private boolean isFileAcceptable(YContentFile yfile) {
		String type = yfile.getType();
		// A null or blank type counts as acceptable; a file with a null format is always rejected,
		// and so is an entry with ContentWriterImpl's default type "OCR".
		if (StringUtils.isBlank(type) || ACCEPTED_FILE_TYPES.contains(type)) {
			String format = yfile.getFormat();
			if (format != null) {
				format = format.toLowerCase();
				return ACCEPTED_FILE_FORMATS.contains(format);
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasAcceptableFiles(YElement yElement) {
		// A MutableBoolean is used because the anonymous worker cannot assign a local variable;
		// any one acceptable file sets it to true.
		final MutableBoolean result = new MutableBoolean(false);
		ContentBrowser contentBrowser = new ContentBrowser();
		contentBrowser.browse(yElement, new ContentWorker() {
			
			@Override
			public boolean doInDirectoryRecursively(YContentDirectory directory) {
				// Returning true lets the browser descend into every directory, so nested files
				// are checked just as transform checks them.
				return true;
			}
			
			@Override
			public void doWithFile(YContentFile yfile) {
				if (isFileAcceptable(yfile)) {
					result.setValue(true);
				}
			}
		});
		return result.getValue();
	}

}
