/*
 * Contract for pulling YExportable elements out of a document with attachments, optionally guided
 * by a source path given as varargs.
 */
package pl.edu.sybeto.synat.importer.core.converter.nodes;

import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

/**
 * Interface of fetching {@link YExportable} from {@link DocumentWithAttachments}
 * 
 * 
 */
public interface ElementFetcher {

	public List<YExportable> fetchElement(DocumentWithAttachments document, Object... sourcePath);

}
