/*
 * Spring Batch reader that drains a directory of JSON-lines log files, returning lines as maps in
 * batches of up to a thousand. read keeps one line iterator open; when it runs dry, read closes
 * it, moves the finished file to the destination directory and opens the next .log file other than
 * the one named loggerFileName. Once no such file is found, read returns null, which Spring Batch
 * takes as end of input.
 */
package pl.edu.sybeto.synat.logic.services.audit.dir;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

public class AuditDirectoryReader implements ItemReader<List<Map<String, String>>> {

	private final int bufferCapacity = 1000;

	private File sourceDirectory;

	private File destinationDirectory;
	
	private Gson gson;
	
	private LineIterator lineIterator;
	
	private File currentFile;
	
	private String loggerFileName;

	public AuditDirectoryReader(String loggerFileName, String sourceDirectoryPath, String destinationDirectoryPath) {
		this.loggerFileName = loggerFileName;
		sourceDirectory = new File(sourceDirectoryPath);
		destinationDirectory = new File(destinationDirectoryPath);
		Preconditions.checkState(isDirectory(sourceDirectory));
		Preconditions.checkState(isDirectory(destinationDirectory));
		gson = new Gson();
		// An empty iterator makes the first read go straight to picking a file, so the constructor
		// opens none.
		lineIterator = new LineIterator(new StringReader("")); 
	}
	
	private boolean isDirectory(File file) {
		return file.isDirectory();
	}

	@Override
	public List<Map<String, String>> read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
		List<Map<String,String>> result = new ArrayList<>();
		if (!lineIterator.hasNext()) {
			lineIterator.close();
			if (currentFile != null) {
				moveFile(currentFile, destinationDirectory);
			}
			currentFile = getFileName(sourceDirectory, loggerFileName);
			if (currentFile != null) {
				lineIterator = 	FileUtils.lineIterator(currentFile);
			}
		}
		// Each line is parsed as one JSON object; a file of 2500 lines comes back as batches of
		// 1000, 1000 and 500.
		for (int i = 0; lineIterator.hasNext() && i < bufferCapacity; ++i)  
			result.add((Map<String, String>) gson.fromJson(lineIterator.next(), Map.class));
		return result.isEmpty() ? null : result;
	}
	
	/**
	 * Returns the first .log file directly in the directory whose name differs from the logger's
	 * own file, or null when none is left.
	 */
	private File getFileName(File dir, String mainLoggerFile) {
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
        FileUtils.moveFileToDirectory(file, destinationDirectory, false);
    }

}
