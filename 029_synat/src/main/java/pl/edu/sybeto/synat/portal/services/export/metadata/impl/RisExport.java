/*
 * Exports one metadata element as RIS text. It takes a writer from the shared transformer registry
 * that converts from the Y model to RIS, and hands it the element wrapped in a one-item list with
 * no extra options.
 */
package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import java.util.Arrays;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bibentry.transformers.BibRefTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.general.MetadataTransformers;

public class RisExport extends MetadataExportBase{

	

	@Override
	public String convert(YElement element) {
		MetadataWriter<YExportable> writer = MetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y,BibRefTransformerConstants.Ris);
		try {
			String result=writer.write(Arrays.asList((YExportable)element), new Object[0]);
			return result;
		} catch (InsufficientDataException e) {
			// When the element lacks data RIS needs, the result is null rather than an exception,
			// so callers must check for null.
			return null;
		}
	}
}
