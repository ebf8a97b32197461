package pl.edu.sybeto.synat.services.process.tutorial.iterator;

import java.io.File;
import java.io.FileFilter;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.iterator.IdExtractor;
import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;
import pl.edu.sybeto.synat.services.process.iterator.SourceIteratorBuilder;
import pl.edu.sybeto.synat.services.process.tutorial.constants.TutorialConstants;

/**
 * Iterator over selected files from selected folder.
 */
public class FilesFromFolderIteratorBuilder implements SourceIteratorBuilder<File> {
	
	/** Name of source folder for demonstration purposes is set as relative path to resources folder. */
	String sourceFolderName = "inputFolder";
	
	/** Injects folder name where the files are located */
	public void setSourceFolder(String sourceFolderName) {
		this.sourceFolderName = sourceFolderName;
	}

	@Override
	public SourceIterator<File> build(final ProcessContext ctx) {
		//Iterator over files in selected folder.

		try {
			//typical trick to retrieve resource absolute path might fail in case of packaged deployable processing module
			//find another way to point at input folder
			URI sourceFolderURI = Thread.currentThread().getContextClassLoader().getResource(sourceFolderName).toURI();
			File sourceFolder = new File(sourceFolderURI);

			//retrieve file filters from context aux param
			final String[] incFilesExtension = (String[]) ctx.getAuxParam(TutorialConstants.INCLUDE_EXTENSION);
			final String[] excFilesExtension = (String[]) ctx.getAuxParam(TutorialConstants.EXCLUDE_EXTENSION);
			
			//define file filter by extension
			FileFilter fileFilter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					String fileExtension = FilenameUtils.getExtension(file.getAbsolutePath());
					// An include list takes precedence: when both lists are present the exclude
					// list is ignored. Extensions are compared exactly, without the dot, so "xml"
					// matches but ".xml" does not.
					if(incFilesExtension != null)
						return Arrays.asList(incFilesExtension).contains(fileExtension);
					else if(excFilesExtension != null)
						return !Arrays.asList(excFilesExtension).contains(fileExtension);
					else
						return true;
				}

			}; 
			
			//query the filter for all files in folder (file filter might be set to null). Make sure to store the result in a List, since a List is serializable
			File[] folderFiles = sourceFolder.listFiles(fileFilter);
			// listFiles returns null if the path is not a readable directory, which makes asList
			// throw and the builder return null.
			final List<File> filesList = Arrays.asList(folderFiles);
			return new SourceIterator<File>() {
				Iterator<File> it = filesList.iterator();
				public void clean() {
					//nothing to be cleaned
				}

				public int getEstimatedSize() {
					return filesList.size();
				}

				public boolean hasNext() {
					return it.hasNext();
				}

				@Override
				public File next() {
					return it.next();
				}

				// Arrays.asList has a fixed size, so remove always fails with
				// UnsupportedOperationException.
				public void remove() {
					it.remove();
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public IdExtractor<File> getIdExtractor() {
		
		return new IdExtractor<File>() {
			
			@Override
			public String getId(File file) {
				return file.getAbsolutePath();
			}
		};
	}

}
