/*
 * Spring Batch reader that reads the .log files of a source directory one after another as one
 * stream of items, moving each file to a destination directory once its lines are used up. It
 * builds on FlatFileItemReader by pointing its resource at the current file; when a read returns
 * null, readFromNextFile closes the reader, moves the file, drops it from the execution context
 * and reopens on the next file. The current file's path stays in the context under
 * CURRENT_FILE_KEY so a restart resumes it.
 */
package pl.edu.sybeto.synat.logic.services.audit.dir;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.core.io.FileSystemResource;

public class AuditLineReader extends FlatFileItemReader<Map<String,Object>> {

	private static final String CURRENT_FILE_KEY = "currentFile";

	private final File sourceDirectory;

	private final File destinationDirectory;
	
	private final String loggerFileName;

	private File currentFile;
	
	/**
	 * Kept from open because the switch to the next file happens inside doRead, which receives no
	 * context.
	 */
	private ExecutionContext context;

	public AuditLineReader(File sourceDirectory, File destinationDirectory,String loggerFileName) {
		this.sourceDirectory = sourceDirectory;
		this.destinationDirectory = destinationDirectory;
		this.loggerFileName = loggerFileName;
		Preconditions.checkState(sourceDirectory.isDirectory());
		Preconditions.checkState(destinationDirectory.isDirectory());
	}

	@Override
	public void open(ExecutionContext executionContext) throws ItemStreamException
	{
		context = executionContext;
		// A restart resumes the file saved in the context, also when a chunk that did not commit
		// moved it already. Otherwise the next file is chosen.
		File contextFile = getContextFile(executionContext);
		if (contextFile != null) { 
			currentFile = contextFile;
		} else { 
			currentFile = getFile(sourceDirectory,loggerFileName);
		}
		if (currentFile != null) { 
			executionContext.put(CURRENT_FILE_KEY,currentFile.getAbsolutePath());
			setResource(new FileSystemResource(currentFile));
			super.open(executionContext);
		} else {
			// With no file left the resource is cleared and the parent stays unopened, so doRead
			// ends the input by returning null.
			setResource(null);
		}
	}

	private File getContextFile(ExecutionContext executionContext)
	{
		// A saved path is tried where it was, then under the same name in the destination
		// directory; if neither exists a fresh file is picked.
		String currentFilePath = executionContext.getString(CURRENT_FILE_KEY, null);
		if (currentFilePath == null) { 
			return null;
		}
		File contextCurrentFile = new File(currentFilePath);
		if (contextCurrentFile.exists()) { 
			return contextCurrentFile;
		}
		File movedFile = new File(destinationDirectory, contextCurrentFile.getName());
		if (movedFile.exists()) {
			return movedFile;
		}
		return null;
	}

	@Override
	protected void doClose() throws Exception
	{
		// The parent was never opened when no file was found, so only the stale key is dropped.
		if (currentFile == null) {
			context.remove(CURRENT_FILE_KEY);
			return;
		}
		super.doClose();
	}

	@Override
	protected synchronized Map<String,Object> doRead() throws Exception
	{
		if (currentFile == null)
			return null;
		Map<String,Object> result = super.doRead();
		if (result == null)
		{
			result = readFromNextFile();
		}
		return result;
	}

	private Map<String,Object> readFromNextFile() throws IOException, Exception
	{
		close();
		moveFile(currentFile, destinationDirectory);
		// update stores the reader's state before the key is removed, so the following open finds
		// no saved file and scans the source directory.
		update(context); 
		context.remove(CURRENT_FILE_KEY);
		open(context);
		// This recursive call reads from the new file; when none was found it returns null at
		// once.
		Map<String,Object> result = doRead();
		return result;
	}
	
	private File getFile(File dir, String mainLoggerFile) {
        Collection<File> files = FileUtils.listFiles(dir, new String[] {"log"}, false);
        File file = null;
        Iterator<File> filesIterator = files.iterator();
        while (filesIterator.hasNext() && file == null)
        {
            File nextFile = filesIterator.next();
            if (!mainLoggerFile.equals(nextFile.getName())) {
            	file = nextFile;
            }
        }
        return file;
    }

    private void moveFile(File file, File destinationDir) throws IOException
    {
        // a file resumed from the destination directory stays there
        if (!destinationDir.getAbsoluteFile().equals(file.getAbsoluteFile().getParentFile())) {
            FileUtils.moveFileToDirectory(file, destinationDirectory, false);
        }
    }

}
