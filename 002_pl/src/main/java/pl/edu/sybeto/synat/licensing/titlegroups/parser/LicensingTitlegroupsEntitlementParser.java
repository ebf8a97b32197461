/*
 * Reads a line-based text stream into entitlement models keyed by organization name. Lines are
 * trimmed, and blank and '#' lines are skipped. An "entitlement:" line, matched without regard to
 * case, starts a new model named by its first whitespace-free token. After a "titlegroups:" line,
 * each further line adds its first token to the current model as a title group. A model is stored
 * only when the next entitlement line appears or the stream ends, and I/O failures, including an
 * empty stream, become a ParserException that carries the count of lines read.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;

/**
 * Parser and model converter for entitlement:&lt;organization name&gt;>&lt;/br&gt;
 * title-group list>
 * 
 */
public class LicensingTitlegroupsEntitlementParser implements Parser<LicensingTitlegroupsEntitlement> {
        
        protected final Logger log = LoggerFactory.getLogger(getClass());
        
        /** Comment sign */
        private static final char COMMENT_CHAR = '#';
        /** Entitlement organization section prefix */
        private static final String ENTITLEMENT_PREFIX = "entitlement:";
        /** Title groups list section prefix */
        private static final String TITLEGROUPS_PREFIX = "titlegroups:";
        
        @Override
        public Map<String,LicensingTitlegroupsEntitlement> parse(InputStream inputStream, boolean exitOnError) throws ParserException {
                Map<String,LicensingTitlegroupsEntitlement> modelsMap = new HashMap<String,LicensingTitlegroupsEntitlement>();
                
                BufferedReader in = null;
                // Counts every physical line, blank and comment lines too, so the number in an
                // error message matches the position in the file.
                long lines_counter = 0;
                
                try {
                // Wrap input stream into a buffered reader
                in = new BufferedReader(new InputStreamReader(inputStream));
                
                // An empty stream fails here with a ParserException; read() waits for data not
                // buffered yet.
                in.mark(1);
                if (in.read() != -1) {
                        // Returning to the mark makes the peeked character part of the first line
                        // again.
                        in.reset();
                        String line;
                        
                        LicensingTitlegroupsEntitlement model = null;
                        // Switched on by a titlegroups line and off by each entitlement line, so
                        // lines between an entitlement header and its titlegroups header are
                        // ignored.
                        boolean readingTitleGroupsMode = false;
                        while ((line = in.readLine()) != null) {
                                lines_counter+=1;
                                String trimmedLine = line.trim();
                                // Skip empty lines and comments
                                if (trimmedLine.length() == 0 || trimmedLine.charAt(0) == COMMENT_CHAR) {
                                        continue;
                                }
                                if (StringUtils.startsWithIgnoreCase(trimmedLine, ENTITLEMENT_PREFIX)) {
                                        readingTitleGroupsMode = false;
                                                // Add completed model to result map
                                        if (model != null) {
                                                // The previous block is stored only once it has
                                                // ended; HashMap.put lets a repeated organization
                                                // name replace the earlier model.
                                                modelsMap.put(model.getOrganizationName(), model);
                                        }
                                        // Example: "entitlement:  orgA  extra" gives "orgA".
                                        StringBuffer orgNameBuff = trimmAndExtractOnlyOrganizationId(trimmedLine);
                                        model = new LicensingTitlegroupsEntitlement(orgNameBuff.toString());
                                        continue;
                                } 
                                if (StringUtils.startsWithIgnoreCase(trimmedLine, TITLEGROUPS_PREFIX)) {
                                        readingTitleGroupsMode = true;
                                        continue;
                                }

                                if (readingTitleGroupsMode) {
                                        StringBuffer titleGroupBuff = readTitlegroups(trimmedLine);
                                        model.addTitleGroup(titleGroupBuff.toString());
                                }
                        } // end while
                        
                        // The last block has no following header to flush it, so it is stored
                        // here.
                        if(null != model) {
                                modelsMap.put(model.getOrganizationName(), model);
                        }
                } else {
                        // The catch below turns this into a ParserException, with the line count
                        // still zero.
                        throw new IOException("Reader is not ready!");
                } 
                } catch (IOException e) {
                        log.error("Exception occured while reading file in line: " + lines_counter, e );
                        throw new ParserException("Exception occured while reading file in line: " + lines_counter, e);
                } finally {
                        // Close failures are only logged, so they do not replace the result or an
                        // exception already leaving the method.
                        try {
                                if(null != in) {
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
         * Cuts the prefix by its length, which works whatever case matched, then trims and keeps
         * characters up to the first whitespace; the result is empty when nothing follows the
         * prefix.
         */
        protected StringBuffer trimmAndExtractOnlyOrganizationId(String trimmedLine) {
                // Extract organization name 
                String fullOrganizationName = trimmedLine.substring(ENTITLEMENT_PREFIX.length(), trimmedLine.length()).trim();
                StringBuffer orgNameBuff = new StringBuffer();
                for (int i = 0; i < fullOrganizationName.length() && !Character.isWhitespace(fullOrganizationName.charAt(i)); i++) {
                        orgNameBuff.append(fullOrganizationName.charAt(i));
                }
                return orgNameBuff;
        }
        
        /**
         * Keeps the line up to its first whitespace, so "tg1 some note" adds "tg1".
         */
        protected StringBuffer readTitlegroups(String trimmedLine) {
                StringBuffer titleGroupBuff = new StringBuffer();
                for(int i=0 ; i<trimmedLine.length() && !Character.isWhitespace(trimmedLine.charAt(i)) ; i++) {
                        titleGroupBuff.append(trimmedLine.charAt(i));
                }
                return titleGroupBuff;
        }
        
}
