package pl.edu.sybeto.synat.services.process.tutorial.file;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.edu.sybeto.synat.services.process.tutorial.iterator.FlowDefinitionWithIdWrapper;

/**
 * Holder class for some sample statistics computed for specific file (total
 * number of lines). 
 */
public class FileStatistics {

	/** Total number of lines in a file */
	int lineCount;

	/** The absolute path of represented file. One shall keep file as id. */
	private final String absolutePath;
	
	/** Simple getter for file path */
	public String getAbsolutePath() {
		return absolutePath;
	}

	/** Computed number of lines in this file */
	public void setCharCount(int charCount) {
		// Despite the name, the value stored is a line count, as set from the number of lines
		// read.
		this.lineCount = charCount;
	}

	/**
	 * The wrapper id is taken as the file path, so whatever id the flow was registered under ends
	 * up in the statistics output.
	 */
	public FileStatistics(FlowDefinitionWithIdWrapper file) {
		this.absolutePath = file.getId();
	}

	/**
	 * Example of serialization of statistics for a file. It should be noted
	 * that the serialization itself might be performed in writer, 
	 * and used serializer might be prepared with adapter design
	 * pattern.
	 */
	@Override
	public String toString() {

		// Both the printed timestamp and the saved one come from the same Date, so they always
		// match.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
		Date date = new Date();
		System.out.println(dateFormat.format(date));

		String toString = "Statistics for file: " + absolutePath + "\n";
		toString += "============\n";
		toString += "Number of lines: " + lineCount + "\n";
		toString += "============\n";
		toString += "Statistics saved: " + dateFormat.format(date);
		return toString;
	}

}
