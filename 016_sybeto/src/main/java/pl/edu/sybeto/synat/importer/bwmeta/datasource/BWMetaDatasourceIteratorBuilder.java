/*
 * Prepares a BWMeta import: build makes a temporary directory, records it in the process context
 * under "extractedPackDirectory" so later steps can find it, and passes it with the context's
 * "sourceDirectory" to a BWMetaDirectoryIterator. That iterator unpacks the source's .zip and
 * .tar.gz archives into the directory and walks the extracted XML files.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource;

import java.io.File;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.utils.FileUtils;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;

/**
 * Iterator builder for a BWMeta datasource.
 *  
 *
 */
public class BWMetaDatasourceIteratorBuilder implements SourceIteratorBuilder<BWMetaFile>  {

	/*                               Interface implementation                                 */
	/*========================================================================================*/
	
	@Override
	public SourceIterator<BWMetaFile> build(ProcessContext ctx) {
		Assert.notNull(ctx,"Process context is null");
		
		// Each build call makes a new directory, so repeated builds never share extracted files.
		File extractedPackDirectory = FileUtils.createTempDir("synat-import");
		ctx.storeAuxParam("extractedPackDirectory", extractedPackDirectory);
		return new BWMetaDirectoryIterator((String)ctx.getAuxParam("sourceDirectory"), extractedPackDirectory);
		
	}

	@Override
	public IdExtractor<BWMetaFile> getIdExtractor() {
		return new BWMetaFileIdExtractor();
	}

}
