package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;

import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsTitlegroup;
import pl.edu.sybeto.synat.licensing.titlegroups.model.journal.JournalEntry;
import pl.edu.sybeto.synat.licensing.titlegroups.utils.parser.date.LicensingTitlegroupsParserData;

/**
 * This class responsible for parsing files with titlegroups definition.
 *
 */
public class LicensingTitlegroupsTitlegroupParser implements Parser<LicensingTitlegroupsTitlegroup> {

	/**
	 * The date range splitted array acceptable length.
	 */
	private static final int SPLITTED_DATE_RANGE_ACCETTABLE_LENGTH = 2;

	/** The log. */
	protected final Logger log = LoggerFactory.getLogger(getClass());

    /** The comment char. */
    private static final char COMMENT_CHAR = '#';

    /** The category prefix. */
    private static final String CATEGORY_PREFIX = "category:";

    /** The date range prefix. */
    private static final String DATERANGE_PREFIX = "{coverdate";

    /** The date range suffix. */
    private static final String DATERANGE_SUFFIX = "}";

    /** The date range delimiter. */
    private static final String DATERANGE_DELIM = "-";

	/**
	 * Opening failures are wrapped with the file name; parse closes the stream itself, so nothing
	 * is left open here.
	 */
	public Map<String, LicensingTitlegroupsTitlegroup> process(Resource location, boolean exitOnError) {
		try {
			return parse(location.getInputStream(), exitOnError);
		} catch (java.io.IOException e) {
			throw new ParserException("Exception occured while reading file "+location.getFilename(), e);
		}
    }

    /**
     * Creates a journal entry from string
     * 
     * @param journalStr
     *            journal entry string
     * @param linesCounter
     *            lines counter
     * @return journal entry object
     */
    JournalEntry buildJournalEntry(String journalStr, long linesCounter) {
        // The ISSN is the first whitespace-free token of the trimmed line, e.g. "1234-5678
        // {coverdate 2000-2005}" gives "1234-5678".
        StringBuffer issnBuff = new StringBuffer();
        for (char c : journalStr.toCharArray()) {
            if (Character.isWhitespace(c)) {
                break;
            }
            issnBuff.append(c);
        }

        JournalEntry journalEntry = new JournalEntry(issnBuff.toString());
        int dateRangePrefixIdx = journalStr.indexOf(DATERANGE_PREFIX);
        // Only the first "}" in the line counts, and the range is read only when it comes after
        // "{coverdate".
        int dateRangeSuffixIdx = journalStr.indexOf(DATERANGE_SUFFIX);

        // if date range is present
        if (dateRangePrefixIdx > -1 && dateRangeSuffixIdx > dateRangePrefixIdx) {
            // "{coverdate 2000-2005}" yields "2000-2005"; text outside the braces other than the
            // ISSN is ignored.
            String dateRangeStr = journalStr.substring(dateRangePrefixIdx + DATERANGE_PREFIX.length(), dateRangeSuffixIdx).trim();
            // No dash sets only the start date, a leading dash such as "-2005" sets only the end
            // date, and anything else must split into exactly two dates.
            if (!dateRangeStr.contains(DATERANGE_DELIM)) {
                // date of beginning
                journalEntry.setDateFrom(LicensingTitlegroupsParserData.parseDate(dateRangeStr));

            } else if (dateRangeStr.startsWith(DATERANGE_DELIM)) {
                // date of ending
                journalEntry.setDateTo(LicensingTitlegroupsParserData.parseDate(dateRangeStr.substring(1)));

            } else {
                // Spring trims tokens and drops empty ones, so "2000-" gives one token and
                // "2000-01-05" gives three; both are rejected, and dates must carry no dashes.
                String[] splittedDateRange = StringUtils.tokenizeToStringArray(dateRangeStr, DATERANGE_DELIM);
                if (LicensingTitlegroupsTitlegroupParser.SPLITTED_DATE_RANGE_ACCETTABLE_LENGTH == splittedDateRange.length) {
                    journalEntry.setDateFrom(LicensingTitlegroupsParserData.parseDate(splittedDateRange[0]));
                    journalEntry.setDateTo(LicensingTitlegroupsParserData.parseDate(splittedDateRange[1]));
                } else {
                    // A plain ParserException is always rethrown by readIssn, whatever exitOnError
                    // is.
                    throw new ParserException("Invalid date range format in line number: " + linesCounter + ", with data: " + dateRangeStr);
                }
            }
        }
        return journalEntry;
    }

    @Override
    public Map<String, LicensingTitlegroupsTitlegroup> parse(InputStream inputStream,boolean exitOnError) {

    	Map<String, LicensingTitlegroupsTitlegroup> modelsMap = new HashMap<String, LicensingTitlegroupsTitlegroup>();
    	
        BufferedReader in = null;
        try {
            // open the file
            in = new BufferedReader(new InputStreamReader(inputStream));
            // An empty stream fails here instead of producing an empty map; read() waits for data
            // not buffered yet.
            in.mark(1);
            if (in.read() == -1) {
                throw new IOException("Reader is not ready!");
            }
            in.reset();
            LicensingTitlegroupsTitlegroup model = null;
            String line;
            long linesCounter = 0L;

            // Read line by line
            while ((line = in.readLine()) != null) {
                // Counts every physical line, including blank and comment lines, so error messages
                // match line numbers in the file.
                linesCounter++;
                String trimmedLine = line.trim();

                // ignoring empty lines, and comments
                if (trimmedLine.length() <= 0 || trimmedLine.charAt(0) == COMMENT_CHAR) {
                    continue;
                }

                // Creating title group model
                if (StringUtils.startsWithIgnoreCase(trimmedLine, CATEGORY_PREFIX)) {
                	// A category line closes the current group and starts a new one; the model is
                	// carried across iterations.
                	model = trimmAndExtract(modelsMap, model, trimmedLine);
                } else {
                    // Reading journal lines
                	readIssn(exitOnError, model, linesCounter, trimmedLine);
                }
            }

            // saving last element to model
            if (null != model) {
            	// The last group has no following category line to store it, so it is stored here.
            	modelsMap.put(model.getTitleGroupName(), model);
            }

        } catch (IOException e) {
        	// Only failures while opening the resource in process get the file name added.
        	throw new ParserException("Exception occured while reading file ", e);
        } finally {
            // close the file.
            try {
                // Closing the reader also closes the caller's input stream.
                if (null != in) {
                    in.close();
                } else {
                    log.error("Couldn't close BufferedReader it's null!");
                }
            } catch (IOException e) {
                log.error("Couldn't close file!", e);
            }
        }
        return modelsMap;
    }

	/**
	 * Trimm and extract title group name from line. Put previous titleGroup to
	 * map.
	 * 
	 * @param modelsMap
	 *            models map
	 * @param model
	 *            model - previous title groups license model
	 * @param trimmedLine
	 *            trimmed line
	 * @return title group license model
	 */
	protected LicensingTitlegroupsTitlegroup trimmAndExtract(Map<String, LicensingTitlegroupsTitlegroup> modelsMap, LicensingTitlegroupsTitlegroup model, String trimmedLine) {
		// saving last element to model
		if (model != null) {
			// Groups are keyed by name, so a later category with the same name replaces the
			// earlier group and its journals.
			modelsMap.put(model.getTitleGroupName(), model);
		}
		
		// "category: physics extra" gives "physics"; only the first token is used as the name.
		String fullTitleGroupName = trimmedLine.substring(CATEGORY_PREFIX.length(), trimmedLine.length()).trim();
		StringBuffer tgNameBuff = new StringBuffer();
		for (char c : fullTitleGroupName.toCharArray()) {
		    if (Character.isWhitespace(c)) {
		        break;
		    }
		    tgNameBuff.append(c);
		}
		model = new LicensingTitlegroupsTitlegroup(tgNameBuff.toString());
		return model;
	}

	/**
	 * Read ISSN from line.
	 * 
	 * @param exitOnError
	 *            exit on error flag
	 * @param model
	 *            title groups license model
	 * @param linesCounter
	 *            lines counter
	 * @param trimmedLine
	 *            trimmedLine
	 */
	protected void readIssn(boolean exitOnError, LicensingTitlegroupsTitlegroup model, long linesCounter, String trimmedLine) {
		try {
			// Expects a category line to have been read before any journal line.
			model.addJournal(buildJournalEntry(trimmedLine, linesCounter));
		} catch (RecoverableParserException e) {
			// Only a RecoverableParserException honours exitOnError; when the flag is false the
			// line is logged and skipped and parsing goes on.
			if (exitOnError) {
				throw e;
			} else {
				log.error("Exception occured, but continuing...", e);
			}
		} catch (ParserException e) {
			throw e;
		}
	}
    
}
