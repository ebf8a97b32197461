/*
 * Turns one repository flow definition into a FileStatistics record by reading the definition's
 * processing configuration as text and storing its line count. The wrapper's id becomes the
 * statistics' path, which the writer later uses for naming, and read or close failures surface as
 * GeneralServiceException.
 */
package pl.edu.sybeto.synat.services.process.tutorial.node;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;
import pl.edu.sybeto.synat.services.process.tutorial.file.FileStatistics;
import pl.edu.sybeto.synat.services.process.tutorial.iterator.FlowDefinitionWithIdWrapper;

/**
 * Calculates file statistics -  total number of lines.
 */

public class CountingCharsNode implements ProcessingNode<FlowDefinitionWithIdWrapper, FileStatistics> {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@SuppressWarnings("resource")
	@Override
	public FileStatistics process(FlowDefinitionWithIdWrapper input, ProcessContext ctx) {
		
		logger.info("Processing file: {}", input);
		// Created before reading so the id is taken from the wrapper even when reading fails.
		FileStatistics fStats = new FileStatistics(input);
		
		//read the flow configuration, line by line
		InputStream is = input.getFlowDefinition().getProcessingConfiguration();
		
		try {
			// Reads the whole stream with the platform default charset, so "a\nb\n" gives two
			// lines and an empty stream gives zero.
			List<String> inputString = IOUtils.readLines(is);
			// The line count goes into the field that toString reports as the number of lines.
			fStats.setCharCount(inputString.size());
			
		} catch (IOException e) {
			throw new GeneralServiceException(e);
		} finally {
			// The stream is closed here whether or not reading succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new GeneralServiceException(e);
				}
			}
		}
		
		return fStats;
	}


}
