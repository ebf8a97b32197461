package pl.edu.sybeto.synat.services.process.tutorial.node;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.apache.commons.io.FilenameUtils;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.WriterNode;
import pl.edu.sybeto.synat.services.process.tutorial.file.FileStatistics;

/**
 * Writes computed file statistics to files in the write folder.
 */
public class FileWriterNode implements WriterNode<FileStatistics> {

	/** Destination folder where the computed statistics will be stored */
	String writeFolder;
	
	/** Injects target store folder */
	public void setWriteFolder(String writeFolder) {
		this.writeFolder = writeFolder;
	}
	

	/**
	 * Stores FileStatistics object into a file in the write folder. Who knows, maybe computed 
	 * statistics will be reused by some other process.
	 */
	@Override
	public void store(FileStatistics fStats, ProcessContext ctx) {
		try {
			// The return value is ignored; if the folder cannot be created, opening the writer
			// fails and only a message is printed.
			new File(writeFolder).mkdirs();
			BufferedWriter out = new BufferedWriter(new FileWriter(generateWriteName(fStats)));
			out.write(fStats.toString());
			out.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
	}
	
	/** Generates full file path for computed file statistics. */
	private String generateWriteName(FileStatistics fStats) {
		// writeFolder is concatenated directly, so it must end with a separator: "out/" and
		// "/a/file1.xml" give "out/file1-stats.xml".
		return writeFolder + FilenameUtils.getBaseName(fStats.getAbsolutePath()) +  "-stats." + FilenameUtils.getExtension(fStats.getAbsolutePath());
	}

}
