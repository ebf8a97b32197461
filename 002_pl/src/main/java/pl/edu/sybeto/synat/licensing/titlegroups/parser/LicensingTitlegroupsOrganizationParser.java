/*
 * Reads a line-based stream of organization blocks into models keyed by organization name. Each
 * "organization:" header, matched without regard to case, opens a new model. Every other
 * non-blank, non-comment line is classified by ValidationUtils as an IP address or not. IP lines
 * go into the model's array of trees indexed by first octet, and other lines go into its map of
 * trees keyed by top-level label, each tagged with the current organization name. A line that
 * cannot be stored is logged and skipped, unless exitOnError is set, in which case it ends the
 * parse with a ParserException. An optional pass walks each tree bottom-up and moves a name shared
 * by all children of a node onto that node.
 */
package pl.edu.sybeto.synat.licensing.titlegroups.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

import pl.edu.sybeto.synat.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.DomainPart;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.IPPart;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.Part;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.impl.DomainPartImpl;
import pl.edu.sybeto.synat.licensing.titlegroups.model.part.impl.IPPartImpl;
import pl.edu.sybeto.synat.licensing.titlegroups.utils.validation.IpAddressValidationResult;
import pl.edu.sybeto.synat.licensing.titlegroups.utils.validation.ValidationUtils;

/**
 * Parser and model converter for organization:&lt;organization name&gt;>&lt;/br&gt;
 * ip-addresses/0-255.0-255.0-255.0-255>&lt;/br&gt; domains/*.&lt;domain&gt;
 * 
 */
public class LicensingTitlegroupsOrganizationParser implements Parser<LicensingTitlegroupsOrganization> {

        /**
         * Shared start of both the log text and the exception text when an address line cannot be
         * stored.
         */
        private static final String EXCEPTION_OCCURED_WHILE_WRITING_ADDRESS = "Exception occured while writing address ";

        protected final Logger log = LoggerFactory.getLogger(getClass());

        /**
         * Message of the IOException raised for an empty stream, which the catch in parse turns
         * into a ParserException.
         */
        private static final String READER_IS_NOT_READY = "Reader is not ready!";

        /** Comment sign */
        private static final char COMMENT_CHAR = '#';

        /** Organization section prefix */
        private static final String ORGANIZATION_PREFIX = "organization:";

        private LicensingTitlegroupsOrganization postprocess(LicensingTitlegroupsOrganization source) {
                return postprocessOrganizationNames(source);
        }

        /**
         * Detects parts whose children all share one organization name. That
         * name is moved to the parent part and cleared in the children.
         */
        private LicensingTitlegroupsOrganization postprocessOrganizationNames(LicensingTitlegroupsOrganization source) {

                if (null == source) {
                        return null;
                }

                // Indexed by first octet; slots with no address are null, and processPart returns
                // at once for those.
                IPPart[] ipParts = source.getIpParts();
                int len = ipParts.length;

                for (int i = 0; i < len; i++) {
                        Part currentPart = ipParts[i];

                        processPart(currentPart);
                }

                // Domain trees are keyed by top-level label and are handled through the shared
                // Part interface, just like the IP trees.
                Iterator domainIterator = source.getDomainParts().values().iterator();
                while (domainIterator.hasNext()) {
                        Part currentPart = (DomainPart) domainIterator.next();

                        processPart(currentPart);
                }
                return source;
        }

        /**
         * Returns the part itself, which may have received its children's shared name from
         * makePart; leaves and null pass through unchanged.
         */
        private Part processPart(Part part) {
                if (null == part) {
                        return null;
                }

                Collection<Part> children = part.getChildrenAsCollection();

                if (children != null && children.size() > 0) {

                        return makePart(part, children);
                }
                return part;
        }

        /**
         * Recurses into each child before comparing names, so names are lifted bottom-up: a child
         * whose own children agreed already holds their name when it is compared here.
         */
        protected Part makePart(Part part, Collection<Part> children) {
                boolean currentOrganizationNameOfChildrenInitialized = false;
                String currentOrganizationNameOfChildren = null;
                boolean areNamesConsistent = true;
                for (Part child : children) {
                        Part processedPart = processPart(child);

                        // The first child's name, even a null one, becomes the reference for the
                        // rest.
                        if (!currentOrganizationNameOfChildrenInitialized) {
                                currentOrganizationNameOfChildren = processedPart.getOrganizationName();
                                currentOrganizationNameOfChildrenInitialized = true;
                        } else {

                                // A null reference matches only further null names, and a non-null
                                // reference fails on any other name, null included, since
                                // equals(null) is false.
                                if (currentOrganizationNameOfChildren == null) {
                                        if (processedPart.getOrganizationName() != null) {
                                                areNamesConsistent = false;
                                        }
                                } else {
                                        if (!currentOrganizationNameOfChildren.equals(processedPart
                                                .getOrganizationName())) {
                                                areNamesConsistent = false;
                                        }
                                }
                        }
                }

                // Example: children "1" and "2" both named "orgA" give the parent "orgA" and lose
                // their own names; when all children are unnamed, nothing changes.
                if (currentOrganizationNameOfChildren != null && areNamesConsistent) {
                        // Set common name of children organization to this element 
                        part.setOrganizationName(currentOrganizationNameOfChildren);
                        // Clear organization names of children
                        for (Part child : children) {
                                // The collection holds the tree's own child objects, so this
                                // clears the names inside the tree itself.
                                child.setOrganizationName(null);
                        }
                }
                return part;
        }

        /**
         * The flag decides whether each finished model is postprocessed before it is stored.
         */
        private Map<String, LicensingTitlegroupsOrganization> parse(InputStream inputStream, boolean exitOnError, boolean postprocess)
                        throws ParserException {
                // Checked first, so a null stream is reported as a ParserException and does not
                // fail inside the reader.
                if (null == inputStream) {
                        throw new ParserException("InputStream can not be null!");
                }

                Map<String, LicensingTitlegroupsOrganization> modelsMap = new HashMap<String, LicensingTitlegroupsOrganization>();

                BufferedReader in = null;

                try {
                        String currentOrganizationName = "";

                        // Wrap input stream into a buffered reader
                        in = new BufferedReader(new InputStreamReader(inputStream));

                        // An empty stream is refused; read() waits for data not buffered yet.
                        in.mark(1);
                        if (in.read() != -1) {
                                // Returning to the mark makes the peeked character part of the
                                // first line again.
                                in.reset();

                                String line;

                                LicensingTitlegroupsOrganization model = null;
                                // Counts every physical line, blank and comment lines too, so
                                // error messages from the address helpers give the real position
                                // in the file.
                                long lines_counter = 0;
                                while ((line = in.readLine()) != null) {
                                        lines_counter += 1;
                                        String workStr = line.trim();
                                        // Skip empty lines and comments
                                        if (workStr.length() == 0 || workStr.charAt(0) == COMMENT_CHAR) {
                                                continue;
                                        }
                                        if (StringUtils.startsWithIgnoreCase(workStr, ORGANIZATION_PREFIX)) {
                                                StringBuffer orgNameBuff = trimmAndExtractOnlyOrganizationId(workStr);

                                                // Add completed model to result map
                                                if (null != model) {
                                                        // A block is complete once the next header appears;
                                                        // a repeated organization name replaces the earlier
                                                        // model in the map.
                                                        modelsMap.put(currentOrganizationName, postprocess ? postprocess(model) : model);
                                                }

                                                currentOrganizationName = orgNameBuff.toString();

                                                model = new LicensingTitlegroupsOrganization();
                                                continue;
                                        }

                                        // Receives the model and name of the most recent header,
                                        // so each address line belongs to the block above it.
                                        extractDomainNamesOrIpAddress(exitOnError, currentOrganizationName, model, lines_counter, workStr);
                                }

                                // Add the last completed model to result map
                                if (null != model) {
                                        // The last block has no following header, so it is stored
                                        // after the loop.
                                        modelsMap.put(currentOrganizationName, postprocess ? postprocess(model) : model);
                                }
                        } else {
                                throw new IOException(READER_IS_NOT_READY);
                        }
                } catch (IOException e) {
                        log.error("Exception occured while reading file. {}", e);
                        // Only I/O errors are wrapped here; a ParserException raised by the
                        // address helpers with exitOnError is not caught and leaves parse
                        // unchanged.
                        throw new ParserException("Exception occured while reading file. " + e, e);
                } finally {
                        // Close failures are only logged, so they do not replace the result or an
                        // exception already leaving the method.
                        try {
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
        
        
        @Override
        public Map<String, LicensingTitlegroupsOrganization> parse(InputStream inputStream, boolean exitOnError) throws ParserException {
                // Parses without the organization-name pass.
                return parse(inputStream, exitOnError, false);
        }

        /**
         * Example: "organization:  orgA  rest" gives "orgA": the prefix is cut by its length,
         * which works whatever case matched, and the rest is trimmed and read up to the first
         * whitespace.
         */
        protected StringBuffer trimmAndExtractOnlyOrganizationId(String workStr) {
                // Extract organization name 
                String fullOrganizationName = workStr.substring(ORGANIZATION_PREFIX.length(), workStr.length()).trim();
                StringBuffer orgNameBuff = new StringBuffer();
                for (int i = 0; i < fullOrganizationName.length() && !Character.isWhitespace(fullOrganizationName.charAt(i)); i++) {
                        orgNameBuff.append(fullOrganizationName.charAt(i));
                }
                return orgNameBuff;
        }

        protected void exctractValidIpAddress(boolean exitOnError, String currentOrganizationName, LicensingTitlegroupsOrganization model, long lines_counter,
                        String workStr) {
                try {
                        int delimIdx = workStr.indexOf(".");
                        int position = Integer.parseInt(workStr.substring(0, delimIdx));

                        if (model.getIpParts()[position] != null) {
                                model.getIpParts()[position].merge(workStr.substring(delimIdx + 1), currentOrganizationName);
                        } else {
                                model.getIpParts()[position] = new IPPartImpl(workStr.substring(delimIdx + 1),
                                                currentOrganizationName);
                        }

                } catch (Exception e) {
                        // Every exception is logged; with exitOnError it becomes a
                        // ParserException, which is unchecked since this method declares none, and
                        // which ends the parse.
                        log.error(EXCEPTION_OCCURED_WHILE_WRITING_ADDRESS + workStr, e);
                        if (exitOnError) {
                                throw new ParserException(EXCEPTION_OCCURED_WHILE_WRITING_ADDRESS + workStr + ", in line: "
                                                + lines_counter, e);
                        }
                }
        }

        protected void processDomainName(boolean exitOnError, String currentOrganizationName, LicensingTitlegroupsOrganization model, long lines_counter,
                        String workStr) {
                // Extract domain names
                try {
                        int delimIndex = workStr.lastIndexOf(".");
                        String currentDomainPart = workStr.substring(delimIndex + 1);
                        if (model.getDomainParts().get(currentDomainPart) != null) {
                                model.getDomainParts().get(currentDomainPart).merge(workStr.substring(0, delimIndex),
                                                currentOrganizationName);
                        } else {
                                model.getDomainParts().put(currentDomainPart,
                                                new DomainPartImpl(workStr.substring(0, delimIndex), currentOrganizationName));
                        }
                } catch (Exception e) {
                        // Handled the same way as IP lines: logged, and rethrown only when
                        // exitOnError is set.
                        log.error(EXCEPTION_OCCURED_WHILE_WRITING_ADDRESS + workStr, e);
                        if (exitOnError) {
                                throw new ParserException(EXCEPTION_OCCURED_WHILE_WRITING_ADDRESS + workStr + ", in line: "
                                                + lines_counter, e);
                        }
                }
        }

        /**
         * Routes a line by the validator's result: plain and masked IP addresses go to the IP
         * trees, and anything rejected as an IP address is treated as a domain name.
         */
        protected void extractDomainNamesOrIpAddress(boolean exitOnError, String currentOrganizationName, LicensingTitlegroupsOrganization model,
                        long lines_counter, String workStr) {
                IpAddressValidationResult ipAddressValidationResult = ValidationUtils.isValidIPAalAddress(workStr);

                if (ipAddressValidationResult == IpAddressValidationResult.VALID_IP_ADDRESS
                                || (ipAddressValidationResult == IpAddressValidationResult.VALID_IP_WITH_MASK_ADDRESS)) {
                        exctractValidIpAddress(exitOnError, currentOrganizationName, model, lines_counter, workStr);
                } else if (ipAddressValidationResult == IpAddressValidationResult.INVALID_IP_ADDRESS) {

                        processDomainName(exitOnError, currentOrganizationName, model, lines_counter, workStr);
                } else {
                        // Covers any other result value; it is logged, and it ends the parse only
                        // when exitOnError is set.
                        log.error("Unsupported validation method result!");
                        if (exitOnError) {
                                throw new ParserException("Unsupported validation method result!" + " In line: " + lines_counter);
                        }
                }

        }


}
