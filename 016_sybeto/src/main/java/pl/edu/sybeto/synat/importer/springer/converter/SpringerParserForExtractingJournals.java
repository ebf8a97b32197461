/*
 * Converts one publisher XML document into a flat list of exportable metadata records: the
 * publisher institution, its element, and for each journal the journal, volume, year, issue and
 * article elements. The parse overloads build a JDOM tree with a per-thread SAXBuilder, and
 * parsePublisher then walks down through parseJournal, parseVolume, parseIssue and parseArticle.
 * Each of these returns a list that starts with its own element and is followed by the records of
 * its children. Parent elements are passed down so that each child can copy their ids and names
 * into its ancestor entries, so a parent's id must be set before its children are parsed. The
 * Properties argument also serves as a cache of the year found for each volume, which updateYear
 * reads and fills in across issues.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractA;
import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.YAffiliation;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCategoryRef;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YDate;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YId;
import pl.edu.sybeto.synat.application.model.bwmeta.YInstitution;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdGenerator;
import pl.edu.sybeto.synat.importer.common.tools.ParserTools;
import pl.edu.sybeto.synat.importer.springer.converter.model.KeywordGroupMeta;

/**
 * Apart from the static tables, the state is one idGenerator shared by all calls on this instance
 * and one SAXBuilder per thread. The Properties object passed to parse carries state between
 * calls.
 */
public class SpringerParserForExtractingJournals {

    //~ Static fields/initializers -------------------------------------------------------------------------------------

    private static final Logger log = LoggerFactory.getLogger(SpringerParserForExtractingJournals.class);
    

    //~ Instance fields ------------------------------------------------------------------------------------------------

    protected IdGenerator	   	    idGenerator = new IdGenerator();

    /**
     * Maps RelatedObjectType attribute values of ArticleRelatedObject to relation type names. A
     * type that is not listed here makes get return null, and that null becomes the relation's
     * type.
     */
    protected static final Map<String, String> relationMapping;
    static {
        relationMapping = new HashMap<String, String>();
        relationMapping.put("CommentaryFrom", "commentary-from");
        relationMapping.put("CommentaryTo", "commentary-to");
        relationMapping.put("ErratumFrom", "erratum-from");
        relationMapping.put("ErratumTo", "erratum-to");
    }
    
    /**
     * JDOM SAXBuilder instances are not thread-safe, and reusing the parser keeps one underlying
     * parser inside each builder. Each thread therefore gets its own builder, created lazily on
     * the first get() in that thread.
     */
    protected final ThreadLocal<SAXBuilder>	    saxBuilder	= new ThreadLocal<SAXBuilder>() {
					    		   @Override
					    		   protected SAXBuilder initialValue() {
					    		       SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
					    		       saxBuilder.setReuseParser(true);
					    		       saxBuilder.setValidation(false);
					    		       saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					    		       saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					    		       saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					    		       return saxBuilder;
					    		   }
					    	       };


    //~ Static fields/initializers -------------------------------------------------------------------------------------

    protected static final String		    KEYWORD_GROUP_MAPPING_FILE = "pl/edu/sybeto/yadda/imports/springer/kg-mapping.xml";
    /**
     * Keyed by keyword-group headings after the normalization in parseArticle (lower case, letters
     * only). It is loaded once when the class is first initialized and shared by all instances.
     */
    protected static Map<String, KeywordGroupMeta>  keywordGroupMapping;

    static {
	// The mapping file is read through the class loader from the classpath, so it must be packaged
	// beside this class's resources.
	keywordGroupMapping = SpringerParserUtils.loadKeywordGroupMapping(SpringerParserForExtractingJournals.class.getClassLoader()
									 .getResourceAsStream(KEYWORD_GROUP_MAPPING_FILE));
    }


    //~ Methods --------------------------------------------------------------------------------------------------------

    protected Document getDocument(InputSource source) throws Exception {
	// Only JDOM and I/O failures are wrapped into a plain Exception; the message says which kind
	// it was and the cause is kept. Any other runtime exception from the builder passes through
	// unwrapped.
	try {
	    return saxBuilder.get().build(source);
	} catch (JDOMException e) {
	    throw new Exception("Parser exception", e);
	} catch (IOException e) {
	    throw new Exception("I/O exception", e);
	}
    }

    /**
     * The parser receives the bytes, so an encoding declared in the XML prolog is consulted.
     */
    public List<YExportable> parse(InputStream stream, Properties parameters) throws Exception {
	// The publisher element is the root, so the parser works on the document root directly, with
	// no search for a Publisher tag.
	return parsePublisher(getDocument(new InputSource(stream)).getRootElement(), parameters);
    }

    /**
     * The text is wrapped in a StringReader, so SAX receives characters that are already decoded.
     * Any encoding named in the XML prolog is then not used to decode them.
     */
    public List<YExportable> parse(String string, Properties parameters) throws Exception {
	return parse(new StringReader(string), parameters);
    }

    /**
     * Same path as the stream overload, except that the InputSource carries a character stream
     * instead of bytes.
     */
    public List<YExportable> parse(Reader reader, Properties parameters) throws Exception {
	Document doc = getDocument(new InputSource(reader));
	Element root = doc.getRootElement();
	return parsePublisher(root, parameters);
    }

	
    /**
     * Parses the <code>Publisher</code> element together with the publications it contains.
     * @param xPublisher	the element to parse
     * @param parameters	the parsing parameter container
     */
    protected List<YExportable> parsePublisher(Element xPublisher, Properties parameters) {
        // The result order is fixed: the institution first, then the publisher element, then all
        // records from the nested publications.
        List<YExportable> result = new ArrayList<YExportable>();

        // create the publisher
        YInstitution publisher = new YInstitution();
        result.add(publisher);
        // PublisherInfo is a precondition. getChild returns null when it is absent, and the next
        // line would then throw a NullPointerException.
        Element xPublisherInfo = xPublisher.getChild("PublisherInfo");
        YName publisherName = new YName()
        	.setLanguage(YLanguage.Undetermined)
        	.setText(xPublisherInfo.getChildText("PublisherName"))
        	.setType("canonical");
        publisher.addName(publisherName);		// canonical
        // One suffix, derived from the institution alone, serves both the institution and the
        // publisher element. This ties bwmeta1.institution.X and bwmeta1.element.X together by the
        // same X.
        String idSuffix = idGenerator.generateIdSuffix( new AbstractNDA[] {publisher} );
        publisher.setId("bwmeta1.institution." + idSuffix);
        // create publisher element and contributor
        YElement element = new YElement();
        result.add(element);
        // The publisher element is the top of the journal hierarchy, so its structure has a
        // current level and no ancestors.
        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        structure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Publisher"));
        element.addStructure(structure);
        element.setId("bwmeta1.element." + idSuffix);
        element.addName(publisher.getOneName());
        // Role "publisher" with the institution flag true. Its identity points back to the
        // institution record created above.
        YContributor contributor = new YContributor("publisher", true);
        contributor.addName(publisher.getOneName());
        contributor.setIdentity(publisher.getId());
        element.addContributor(contributor);
        // process all publications
        for (Element xSeries: (List<Element>) xPublisher.getChildren("Series")) {
            result.addAll(parseSeries(xSeries, element));
        }
        for (Element xBookSet: (List<Element>) xPublisher.getChildren("BookSet")) {
            result.addAll(parseBookSet(xBookSet, element));
        }
        for (Element xBook: (List<Element>) xPublisher.getChildren("Book")) {
            result.addAll(parseBook(xBook, element));
        }
        for (Element xJournal: (List<Element>) xPublisher.getChildren("Journal")) {
            // Only journals receive the parameters, because the year cache in updateYear is
            // reached only through this branch.
            result.addAll(parseJournal(xJournal, element, parameters));
        }

        return result;

    }


    /**
     * Series are not supported; the element is ignored.
     */
    protected List<YExportable> parseSeries(Element xSeries, YElement publisher) {
	// Returns the immutable empty list, so the caller's addAll adds nothing. parseBookSet and
	// parseBook below behave the same way.
	log.warn("Ignoring a 'Series' element");
	return Collections.emptyList();
    }


    /**
     * Book sets are not supported; the element is ignored.
     */
    protected List<YExportable> parseBookSet(Element xBookSet, YElement publisher) {
	log.warn("Ignoring a 'BookSet' element");
	return Collections.emptyList();
    }


    /**
     * Books are not supported; the element is ignored.
     */
    protected List<YExportable> parseBook(Element xBook, YElement publisher) {
	log.warn("Ignoring a 'Book' element");
	return Collections.emptyList();
    }


    /**
     * Parses the journal together with its volumes and online first articles.
     */
    protected List<YExportable> parseJournal(Element xJournal, YElement publisher, Properties parameters) {
        // The journal element goes first in the result, followed by the records of every volume in
        // document order and then the online-first articles.
        List<YExportable> result = new ArrayList<YExportable>();

        // create journal element
        YElement journal = new YElement();
        result.add(journal);

        // process JournalInfo element
        int journalId = -1;
        String idSuffix;
        // JournalInfo is a precondition; without it the next getChildText call throws.
        Element xJournalInfo = xJournal.getChild("JournalInfo");
        // Each identifier is added only when its text is present and not blank. The value is
        // stored untrimmed, so surrounding whitespace in the XML is kept in the id.
        if (xJournalInfo.getChildText("JournalPrintISSN")!=null && !xJournalInfo.getChildText("JournalPrintISSN").trim().isEmpty()) {
            journal.addId(new YId("bwmeta1.id-class.ISSN", xJournalInfo.getChildText("JournalPrintISSN")));
        }
        if (xJournalInfo.getChildText("JournalElectronicISSN")!=null && !xJournalInfo.getChildText("JournalElectronicISSN").trim().isEmpty()) {
            journal.addId(new YId("bwmeta1.id-class.EISSN", xJournalInfo.getChildText("JournalElectronicISSN")));
        }
        if (xJournalInfo.getChildText("JournalSPIN")!=null && !xJournalInfo.getChildText("JournalSPIN").trim().isEmpty()) {
            journal.addId(new YId("bwmeta1.id-class.SPIN", xJournalInfo.getChildText("JournalSPIN")));
        }
        if (xJournalInfo.getChildText("JournalID")!=null && !xJournalInfo.getChildText("JournalID").trim().isEmpty()) {
            // JournalID must parse as an int; other text throws a NumberFormatException that
            // leaves the whole parse. The stored value is re-rendered from the int, e.g. "0042" is
            // stored as "42".
            journalId = Integer.parseInt(xJournalInfo.getChildText("JournalID"));
            journal.addId(new YId("bwmeta1.id-class.Springer", Integer.toString(journalId)));
        }

        // JournalTitle is required. Newlines become spaces, runs of spaces collapse to one, and
        // the ends are trimmed, e.g. "Acta\n  Mathematica " becomes "Acta Mathematica". Tabs and
        // carriage returns are left as they are.
        YName journalTitle = new YName()
                .setLanguage(YLanguage.Undetermined)
                .setText(xJournalInfo.getChildText("JournalTitle").replaceAll("\n", " ").replaceAll("[ ]+", " ").trim())
                .setType("canonical");
        journal.addName(journalTitle);
        String sSubtitle = xJournalInfo.getChildText("JournalSubTitle");
        if (sSubtitle!=null && !sSubtitle.trim().isEmpty()) {
            YName journalSubtitle = new YName()
            .setLanguage(YLanguage.Undetermined)
            .setText(sSubtitle.trim().replaceAll("\n", " ").replaceAll("[ ]+", " ").trim())
            .setType("subtitle");
            journal.addName(journalSubtitle);
        }
        // The raw abbreviation is compared, ignoring case, with the already normalized title. An
        // abbreviation equal to the title is dropped, and a kept one is normalized like the title.
        if (xJournalInfo.getChildText("JournalAbbreviatedTitle")!=null) {
            String abbTitle = xJournalInfo.getChildText("JournalAbbreviatedTitle");
            if (!abbTitle.equalsIgnoreCase(journalTitle.getText())) {
                YName journalAbbreviatedTitle = new YName()
                .setLanguage(YLanguage.Undetermined)
                .setText(xJournalInfo.getChildText("JournalAbbreviatedTitle").replaceAll("\n", " ").replaceAll("[ ]+", " ").trim())
                .setType("abbreviation");
                journal.addName(journalAbbreviatedTitle);
            }
        }
        
        // Only Type="Primary" counts as primary; any other value, or no Type attribute, puts the
        // subject in the secondary list. Lists that end up empty are not attached.
        if (xJournalInfo.getChild("JournalSubjectGroup") != null) {
            YTagList primarySubjects = new YTagList(YLanguage.Undetermined, "subject-primary");
            YTagList secondarySubjects = new YTagList(YLanguage.Undetermined, "subject-secondary");
            Element xSubjectGroup = xJournalInfo.getChild("JournalSubjectGroup");
            for (Element xSubject : (List<Element>) xSubjectGroup.getChildren("JournalSubject")) {
                boolean isPrimary = "Primary".equals(xSubject.getAttributeValue("Type"));
                String text = xSubject.getText();
                if (isPrimary) {
                    primarySubjects.addValue(text);
                    // TODO: handle a sub-subject attribute of the JournalSubject element
                } else {
                    secondarySubjects.addValue(text);
                }
            }
            if (!primarySubjects.getValues().isEmpty()) {
                journal.addTagList(primarySubjects);
            }
            if (!secondarySubjects.getValues().isEmpty()) {
                journal.addTagList(secondarySubjects);
            }
            // TODO: handle xJournalInfo.getChild("JournalNote")
        }
        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        structure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Journal"));
        // Unlike the contributor in parsePublisher, this one takes the publisher element's names
        // but gets no identity.
        if (publisher != null) {
            YContributor yc = new YContributor();
            yc.setRole("publisher");
            yc.setInstitution(true);
            yc.setNames(publisher.getNames());
            journal.addContributor(yc);
        }
        journal.addStructure(structure);
        // A JournalID of zero or more gives a suffix from that number alone, e.g. JournalID 17
        // becomes "springer-" followed by the generator's suffix for 17. A missing or negative
        // JournalID falls back to a suffix from the publisher and journal elements.
        if (journalId >= 0) {
            idSuffix = "springer-" + idGenerator.generateIdSuffix(journalId);
        } else {
            idSuffix = idGenerator.generateIdSuffix( new AbstractNDA[] {publisher, journal} );
        }
        // The id has to be set here, before the volumes are parsed, because parseVolume and the
        // parsers below it copy journal.getId() into their ancestor entries.
        journal.setId("bwmeta1.element." + idSuffix);

        // process volumes
        for (Element xVolume: (List<Element>) xJournal.getChildren("Volume")) {
            result.addAll(parseVolume(xVolume, publisher, journal, parameters));
        }

        // process journal online first articles
        Element xJournalOnlineFirst = xJournal.getChild("JournalOnlineFirst");
        // Online-first articles pass null for year, volume and issue. Their ancestors are then
        // only the publisher and the journal, and those slots of their id suffix are null.
        if (xJournalOnlineFirst != null) {
            for (Element xArticle: (List<Element>) xJournalOnlineFirst.getChildren("Article")) {
                result.addAll(parseArticle(xArticle, publisher, journal, null, null, null, parameters));
            }
        }

        return result;

    }


    /**
     * Parses the volume together with its issues.
     */
    protected List<YExportable> parseVolume(Element xVolume, YElement publisher, YElement journal, Properties parameters) {
        // VolumeInfo is a precondition; without it the attribute reads below throw.
        List<YExportable> result = new ArrayList<YExportable>();

        // create volume element
        YElement volume = new YElement();
        result.add(volume);
        Element xVolumeInfo = xVolume.getChild("VolumeInfo");

        // OutputMedium on the Volume element wins; the one on VolumeInfo is read only when the
        // first is missing.
        String outputMedium = xVolume.getAttributeValue("OutputMedium");
        if (outputMedium == null) {
            outputMedium = xVolumeInfo.getAttributeValue("OutputMedium");
        }
        SpringerParserUtils.addNotNullAttribute(volume, "springer.output-medium", outputMedium);
        SpringerParserUtils.addNotNullAttribute(volume, "springer.type", xVolumeInfo.getAttributeValue("VolumeType"));
        SpringerParserUtils.addNotNullAttribute(volume, "springer.toc-levels", xVolumeInfo.getAttributeValue("TocLevels"));

        String volumeIdStart = xVolumeInfo.getChildText("VolumeIDStart");
        String volumeIdEnd = xVolumeInfo.getChildText("VolumeIDEnd");
        String volumeId = xVolumeInfo.getChildText("VolumeID");
        SpringerParserUtils.addNotNullAttribute(volume, "springer.id-start", volumeIdStart);
        SpringerParserUtils.addNotNullAttribute(volume, "springer.id-end", volumeIdEnd);
        SpringerParserUtils.addNotNullAttribute(volume, "springer.issue-count", xVolumeInfo.getChildText("VolumeIssueCount"));

        // The title is chosen as follows. VolumeID is used when present. Otherwise the start alone
        // is used when there is no end or the end equals it, e.g. 12 and 12 give "12". Otherwise
        // the two are joined, e.g. 12 and 13 give "12-13". With no id fields at all the name text
        // stays null.
        String volumeTitle = volumeId;
        if (volumeTitle == null && volumeIdStart != null && (volumeIdEnd == null || volumeIdStart.equals(volumeIdEnd))) {
            volumeTitle = volumeIdStart;
        }
        if (volumeTitle == null && volumeIdStart != null && volumeIdEnd != null) {
            volumeTitle = volumeIdStart + "-" + volumeIdEnd;
        }
        YName volumeName = new YName()
                .setLanguage(YLanguage.NoLinguisticContent)
                .setText(volumeTitle)
                .setType("canonical");
        volume.addName(volumeName);

        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        structure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Volume"));
        if (publisher != null) {
            // Ancestors are added in the order publisher, journal. squeezeYearInStructure later
            // relies on this order when it puts the year right after the journal.
            YAncestor publisherAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Publisher", publisher.getId(), publisher.getOneName());
            structure.addAncestor(publisherAncestor);
        }
        if (journal != null) {
            YAncestor journalAncestor = new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", journal.getId(), journal.getOneName());
            structure.addAncestor(journalAncestor);
        }
        volume.addStructure(structure);
        // The third slot stays null, the place where updateYear's id array holds the year, so the
        // volume's suffix does not depend on any year.
        String idSuffix = idGenerator.generateIdSuffix( new AbstractNDA[] {publisher, journal, null, volume} );
        volume.setId("bwmeta1.element." + idSuffix);

        // process Toc
        Element xToc = xVolume.getChild("Toc");
        // A Toc is only logged; its content never reaches the output.
        if (xToc != null) {
            log.warn("Ignoring a 'Journal/Volume/Toc' element");
        }

        // process issues
        for (Element xIssue: (List<Element>) xVolume.getChildren("Issue")) {
            // Issues may add a year ancestor to this volume's structure afterwards through
            // updateYear. The volume object is already in the result, so that change shows in the
            // returned record.
            result.addAll(parseIssue(xIssue, publisher, journal, volume, parameters));
        }
            
        return result;

    }


    /**
     * Parses the issue together with its articles.
     */
    protected List<YExportable> parseIssue(Element xIssue, YElement publisher, YElement journal, YElement volume, Properties parameters) {
        // The issue list holds only the issue at first. updateYear may append the year element
        // here, and the article records follow.
        List<YExportable> result = new ArrayList<YExportable>();

        // create issue element
        YElement issue = new YElement();
        result.add(issue);
        // IssueInfo is a precondition; without it the fallback attribute reads throw.
        Element xIssueInfo = xIssue.getChild("IssueInfo");

        // OutputMedium and IssueType are each taken from the Issue element first and from
        // IssueInfo second.
        String outputMedium = xIssue.getAttributeValue("OutputMedium");
        if (outputMedium == null) {
            outputMedium = xIssueInfo.getAttributeValue("OutputMedium");
        }
        SpringerParserUtils.addNotNullAttribute(issue, "springer.output-medium", outputMedium);
        String issueType = xIssue.getAttributeValue("IssueType");
        if (issueType == null) {
            issueType = xIssueInfo.getAttributeValue("IssueType");
        }
        SpringerParserUtils.addNotNullAttribute(issue, "springer.type", issueType);
        SpringerParserUtils.addNotNullAttribute(issue, "springer.toc-levels", xIssueInfo.getAttributeValue("TocLevels"));

        String issueIdStart = xIssueInfo.getChildText("IssueIDStart");
        String issueIdEnd = xIssueInfo.getChildText("IssueIDEnd");
        SpringerParserUtils.addNotNullAttribute(issue, "springer.id-start", issueIdStart);
        SpringerParserUtils.addNotNullAttribute(issue, "springer.id-end", issueIdEnd);

        // IssueIDStart is a precondition, because equals is called on it. For example, 3 and 4
        // give "3-4", while 5 and 5 collapse to "5".
        String issueNumber = issueIdStart + "-" + issueIdEnd;
        if (issueIdStart.equals(issueIdEnd)) {
            issueNumber = issueIdStart;
        }
        YName issueNumbers = new YName(YLanguage.NoLinguisticContent, issueNumber, "canonical");
        issue.addName(issueNumbers);
        // IssueTitle is optional and becomes an alternative name beside the numeric canonical one.
        if (xIssueInfo.getChildText("IssueTitle") != null) {
            YName issueName = new YName()
                    .setLanguage(YLanguage.Undetermined)
                    .setText(xIssueInfo.getChildText("IssueTitle"))
                    .setType("alternative");
            issue.addName(issueName);
        }

        SpringerParserUtils.addNotNullAttribute(issue, "springer.article-count", xIssueInfo.getChildText("ArticleCount"));

        Element xIssueHistory = xIssueInfo.getChild("IssueHistory");
        if (xIssueHistory != null) {
            Element xOnlineDate = xIssueHistory.getChild("OnlineDate");
            if (xOnlineDate != null) {
                // Each date is built from the Year, Month and Day texts. The cover date instead
                // passes no day and adds the free DateString text, and updateYear later reads its
                // year.
                issue.addDate(new YDate("online", xOnlineDate.getChildText("Year"),xOnlineDate.getChildText("Month"),xOnlineDate.getChildText("Day"),null));
            }
            Element xPrintDate = xIssueHistory.getChild("PrintDate");
            if (xPrintDate != null) {
                issue.addDate(new YDate("printed", xPrintDate.getChildText("Year"),xPrintDate.getChildText("Month"),xPrintDate.getChildText("Day"),null));
            }
            Element xCoverDate = xIssueHistory.getChild("CoverDate");
            if (xCoverDate != null) {
                issue.addDate(new YDate("cover", xCoverDate.getChildText("Year"),xCoverDate.getChildText("Month"),null,xCoverDate.getChildText("DateString")));
            }
            SpringerParserUtils.addNotNullAttribute(issue, "springer.pricelist-year", xIssueHistory.getChildText("PricelistYear"));
        }
        
        // IssueCopyright is a precondition; without it the next line throws.
        Element xIssueCopyright = xIssueInfo.getChild("IssueCopyright");
        SpringerParserUtils.addNotNullAttribute(issue, "copyright-holder", xIssueCopyright.getChildText("CopyrightHolderName"));
        SpringerParserUtils.addNotNullAttribute(issue, "copyright-year", xIssueCopyright.getChildText("CopyrightYear"));

        Element xIssueHeader = xIssue.getChild("IssueHeader");
        if (xIssueHeader != null) {
            // TODO: handle the EditorGroup element
            xIssueHeader.getChild("EditorGroup");
        }

        // Cover, IssueFrontmatter, Advertisement and IssueBackmatter content is only logged and
        // dropped.
        Element xCover = xIssue.getChild("Cover");
        if (xCover != null) {
            log.warn("Ignoring a 'Journal/Volume/Issue/Cover' element");
        }

        Element xFrontmatter = xIssue.getChild("IssueFrontmatter");
        if (xFrontmatter != null) {
            log.warn("Ignoring an 'Journal/Volume/Issue/IssueFrontmatter' element");
        }
        // The ancestors here are publisher, journal and volume. A year ancestor may be put after
        // the journal by updateYear below.
        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        structure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Number"));
        if (publisher != null) {
            YAncestor publisherAncestor = new YAncestor();
            publisherAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Publisher");
            publisherAncestor.setIdentity(publisher.getId());
            publisherAncestor.addName(publisher.getOneName());
            structure.addAncestor(publisherAncestor);
        }
        if (journal != null) {
            YAncestor journalAncestor = new YAncestor();
            journalAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Journal");
            journalAncestor.setIdentity(journal.getId());
            journalAncestor.addName(journal.getOneName());
            structure.addAncestor(journalAncestor);
        }
        if (volume != null) {
            YAncestor volumeAncestor = new YAncestor();
            volumeAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Volume");
            volumeAncestor.setIdentity(volume.getId());
            volumeAncestor.addName(volume.getOneName());
            structure.addAncestor(volumeAncestor);
        }
        issue.addStructure(structure);

        // The order matters here. updateYear needs the cover date and the structure added above.
        // It runs before the articles are parsed, because each article records the returned year
        // as an ancestor. The year is null when no year is known.
        YElement year = updateYear(result, publisher, journal, volume, issue, parameters);
        // The issue's suffix leaves the year slot null, so its id does not change with the year
        // that was found.
        String idSuffix = idGenerator.generateIdSuffix( new AbstractNDA[] {publisher, journal, null, volume, issue} );
        issue.setId("bwmeta1.element." + idSuffix);

        // process articles
        for (Element xArticle: (List<Element>) xIssue.getChildren("Article")) {
            // The articles get the year returned above, which may be null. They also get the
            // volume and the issue, whose ids are now set.
            result.addAll(parseArticle(xArticle, publisher, journal, year, volume, issue, parameters));
        }

        // process issue advertisements
        for (Element xAdvertisement: (List<Element>) xIssue.getChildren("Advertisement")) {
            log.warn("Ignoring a 'Journal/Volume/Issue/Advertisement' element");
        }

        Element xBackmatter = xIssue.getChild("IssueBackmatter");
        if (xBackmatter != null) {
            log.warn("Ignoring a 'Journal/Volume/Issue/IssueBackmatter' element");
        }
            
        xIssue.getChild("BodyRef");

        return result;
    }

    /**
     * Creates the year element of the issue (the year is remembered per volume in the parameters) and inserts it
     * into the result right after the journal, unless it is already there.
     */
    protected YElement updateYear(List<YExportable> result, YElement publisher, YElement journal, YElement volume, YElement issue, Properties parameters) {
        int yearValue = 0;
        // Publisher, journal and volume must be non-null, because their names build the cache key.
        // For example, "Pub###Journal A###12" is the key for volume 12 of Journal A.
        String key = publisher.getOneName().getText() + "###" + journal.getOneName().getText()  + "###" + volume.getOneName().getText();
        if (parameters != null && parameters.get(key) != null) {
            // The cached value must be an Integer, since the cast throws for any other type. A
            // value from an earlier issue, or from an earlier call that reused the same
            // Properties, wins over this issue's cover date.
            yearValue = (Integer)parameters.get(key);
        }
        // A year of 0 means no year is known, so a cached 0 is treated as absent, and so is a
        // cover year of 0.
        boolean seenBefore = (yearValue != 0);
        if (yearValue == 0) {
            YDate date = issue.getDate("cover");
            if ( date != null) {
                yearValue = date.getYear();
            }
        }
        // With no cached year and no cover year the method returns null. The issue then gets no
        // year ancestor, and neither do its articles.
        if (yearValue == 0) {
            return null;
        }
        // Only a newly found year is stored, so the first issue that has a cover year fixes the
        // year for every later issue of the same volume.
        if (parameters != null && !seenBefore) {
            parameters.put(key, yearValue);
        }
        YElement year = new YElement();
        year.addName(new YName(YLanguage.NoLinguisticContent, Integer.toString(yearValue), "canonical"));
        YStructure structure = new YStructure();
        structure.setHierarchy("bwmeta1.hierarchy-class.hierarchy_Journal");
        YCurrent current = new YCurrent();
        current.setLevel("bwmeta1.level.hierarchy_Journal_Year");
        structure.setCurrent(current);
        if (publisher != null) {
            YAncestor publisherAncestor = new YAncestor();
            publisherAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Publisher");
            publisherAncestor.setIdentity(publisher.getId());
            publisherAncestor.addName(publisher.getOneName());
            structure.addAncestor(publisherAncestor);
        }
        if (journal != null) {
            YAncestor journalAncestor = new YAncestor();
            journalAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Journal");
            journalAncestor.setIdentity(journal.getId());
            journalAncestor.addName(journal.getOneName());
            structure.addAncestor(journalAncestor);
        }
        
        year.addStructure(structure);
        // The suffix comes from the publisher, journal and year elements, so the volume is not
        // part of the year's id.
        String idSuffix = idGenerator.generateIdSuffix( new AbstractNDA[] {publisher, journal, year} );
        year.setId("bwmeta1.element." + idSuffix);
        // A volume that already has this year as an ancestor got it from an earlier issue, which
        // already emitted the year.
        boolean found = false;
        // The volume structure always exists, because parseVolume added it. The loop sets found
        // when an earlier issue already put this year into the volume.
        for (Object ancestor : volume.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").getAncestors()) {
            if (year.getId().equals(((YAncestor) ancestor).getIdentity())) {
                found = true;
            }
        }
        if (!found) {
            // The year is put into the volume only once; the issue is new and always gets it.
            squeezeYearInStructure(volume, year);
        }
        squeezeYearInStructure(issue, year);
        // count is 1-based, so position is the index just after the journal. For example, a result
        // of [journal, volume, issue] gives position 1 and the year goes right after the journal.
        // Called from parseIssue, the list holds only the issue, so position stays -1 and the year
        // is appended.
        int position = -1; 
        int count = 0;
        for (YExportable entity : result) {
            count++;
            if (year.getId().equals(entity.getId())) {
                found = true;
            }
            if (journal.getId().equals(entity.getId())) {
                position = count;
            }
        }
        // found still carries the volume check from above. The year is therefore appended only by
        // the first issue of a volume whose year is not yet among the volume's ancestors; later
        // issues of that volume do not emit it again.
        if (!found) {
            if (position == -1) {
                result.add(year);
            } else {
                result.add(position, year);
            }
        }
        return year;
    }
    
    /**
     * Inserts a year ancestor right after the journal ancestor of the element's journal hierarchy.
     */
    protected void squeezeYearInStructure(YElement element, YElement year) {
        // The element must already have a journal-hierarchy structure.
        YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        int position = -1; 
        // The loop stops at the first journal-level ancestor. For example, [Publisher, Journal,
        // Volume] gives position 2 and becomes [Publisher, Journal, Year, Volume]. With no journal
        // ancestor nothing is inserted.
        for (int i = 0; i < structure.getAncestors().size() && position == -1; i++) {
            YAncestor ancestor = structure.getAncestors().get(i);
            if ("bwmeta1.level.hierarchy_Journal_Journal".equals(ancestor.getLevel())) {
                position = i + 1;
            }
        }
        if (position != -1) {
            YAncestor yearAncestor = new YAncestor();
            yearAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Year");
            yearAncestor.setIdentity(year.getId());
            yearAncestor.addName(year.getOneName());
            // Inserts directly into the list returned by getAncestors, so the change relies on
            // that list being the structure's own.
            structure.getAncestors().add(position, yearAncestor);
        }
    }

    

    /**
     * Parses one article into a single element, together with its authors, affiliations,
     * abstracts, keywords and dates. Publisher and journal must be non-null because the id is
     * built from their names. The year, volume and issue may be null, as they are for online-first
     * articles.
     */
    protected List<YExportable> parseArticle(Element xArticle, YElement publisher, YElement journal, YElement year, YElement volume, YElement issue, Properties parameters) {
        List<YExportable> result = new ArrayList<YExportable>();
        
        // create article element
        YElement article = new YElement();
        result.add(article);
        // ArticleInfo is a precondition; without it the next line throws.
        Element xArticleInfo = xArticle.getChild("ArticleInfo");
        // A code that byCode does not recognize, or a missing Language attribute, falls back to
        // Undetermined. The same rule applies to titles, subtitles and keyword groups below.
        YLanguage articleLanguage = YLanguage.byCode(xArticleInfo.getAttributeValue("Language"));
        if (articleLanguage == null) {
            articleLanguage = YLanguage.Undetermined;
        }
        article.addLanguage(articleLanguage);
        
        SpringerParserUtils.addNotNullAttribute(article, "springer.type", xArticleInfo.getAttributeValue("ArticleType"));
        SpringerParserUtils.addNotNullAttribute(article, "springer.numbering-style", xArticleInfo.getAttributeValue("NumberingStyle"));
        SpringerParserUtils.addNotNullAttribute(article, "springer.toc-levels", xArticleInfo.getAttributeValue("TocLevels"));
        SpringerParserUtils.addNotNullAttribute(article, "springer.contains-esm", xArticleInfo.getAttributeValue("ContainsESM"));
        SpringerParserUtils.addNotNullAttribute(article, "springer.citation", xArticleInfo.getAttributeValue("ArticleCitation"));
        
        String outputMedium = xArticle.getAttributeValue("OutputMedium");
        if (outputMedium == null) {
            outputMedium = xArticleInfo.getAttributeValue("OutputMedium");
        }
        SpringerParserUtils.addNotNullAttribute(article, "springer.output-medium", outputMedium);

        // The ID attribute and the ArticleID child text are both stored under the same attribute
        // name, so an article can carry two values for it.
        SpringerParserUtils.addNotNullAttribute(article, "springer.id", xArticle.getAttributeValue("ID"));
        SpringerParserUtils.addNotNullAttribute(article, "springer.id", xArticleInfo.getChildText("ArticleID"));
        if (xArticleInfo.getChildText("ArticleDOI") != null) {
            article.addId(new YId("bwmeta1.id-class.DOI", xArticleInfo.getChildText("ArticleDOI")));
        }
        SpringerParserUtils.addNotNullAttribute(article, "springer.sequence-number", xArticleInfo.getAttributeValue("ArticleSequenceNumber"));
        
        for (Element xRelatedObject : (List<Element>) xArticleInfo.getChildren("ArticleRelatedObject")) {
            String sType = xRelatedObject.getAttributeValue("RelatedObjectType");
            String sDOI = xRelatedObject.getChildText("RelatedObjectDOI");
            sType = relationMapping.get(sType);
            // Each related object becomes a relation pointing to a DOI id. The type comes from
            // relationMapping.
            article.addRelation(new YRelation(sType, new YId("bwmeta1.id-class.DOI", sDOI)));
        }
        
// process titles
        boolean firstTitle = true;
        // Titles keep their document order. The first becomes canonical and every later one, in
        // any language, becomes alternative.
        for (Element xArticleTitle: (List<Element>) xArticleInfo.getChildren("ArticleTitle")) {
            YLanguage lang = YLanguage.byCode(xArticleTitle.getAttributeValue("Language"));
            if (lang == null) {
                lang = YLanguage.Undetermined;
            }
            String text = xArticleTitle.getText();
            article.addName(new YName(lang, text, firstTitle ? "canonical" : "alternative"));
            firstTitle = false;
        }

        // construct element id
        String idSuffix = idGenerator.generateIdSuffix( new String[] {
            publisher.getOneName().getText(), journal.getOneName().getText(), null,
            volume != null ? volume.getOneName().getText() : null, issue != null ? issue.getOneName().getText() : null, 
            xArticle.getAttributeValue("ID"), xArticleInfo.getChildText("ArticleID")
            });
        // The suffix above is built from plain strings: the publisher, journal, volume and issue
        // names plus both article ids. The year slot is null, so the same article in the same
        // volume and issue keeps its id whatever year was found.
        article.setId("bwmeta1.element." + idSuffix);
        
        
        for (Element xArticleSubTitle: (List<Element>) xArticleInfo.getChildren("ArticleSubTitle")) {
            YLanguage lang = YLanguage.byCode(xArticleSubTitle.getAttributeValue("Language"));
            if (lang == null) {
                lang = YLanguage.Undetermined;
            }
            String text = xArticleSubTitle.getText();
            article.addName(new YName(lang, text, "subtitle"));
        }
        
        // process classification
        Element xClassification = xArticleInfo.getChild("ArticleClassification");
        if (xClassification != null) {
            log.warn("Ignoring a 'Journal/Volume/Issue/Article/ArticleInfo/ArticleClassification' element");
            // TODO: handle!
        }
        
        
        
        // process category and subcategory
        SpringerParserUtils.addNotNullAttribute(article, "springer.category", xArticleInfo.getChildText("ArticleCategory"));
        SpringerParserUtils.addNotNullAttribute(article, "springer.subcategory", xArticleInfo.getChildText("ArticleSubCategory"));

        // The page texts are kept aside and used only when the structure is built at the end.
        String firstPage = xArticleInfo.getChildText("ArticleFirstPage");
        String lastPage = xArticleInfo.getChildText("ArticleLastPage");

        // Each history date is optional and uses the Year, Month and Day child texts.
        Element xArticleHistory = xArticleInfo.getChild("ArticleHistory");
        if (xArticleHistory != null) {
            Element xRegistrationDate = xArticleHistory.getChild("RegistrationDate");
            if (xRegistrationDate != null) {
                article.addDate(
                    new YDate("registration", 
                    	      xRegistrationDate.getChildText("Year"),
                    	      xRegistrationDate.getChildText("Month"),
                    	      xRegistrationDate.getChildText("Day"),
                    	      null));
            }
            Element xReceivedDate = xArticleHistory.getChild("Received");
            if (xReceivedDate != null) {
                article.addDate(
                    new YDate("received", 
                    	      xReceivedDate.getChildText("Year"),
                    	      xReceivedDate.getChildText("Month"),
                    	      xReceivedDate.getChildText("Day"),
                    	      null));
            }
            Element xRevisedDate = xArticleHistory.getChild("Revised");
            if (xRevisedDate != null) {
                article.addDate(
                    new YDate("revised", 
                    	      xRevisedDate.getChildText("Year"),
                    	      xRevisedDate.getChildText("Month"),
                    	      xRevisedDate.getChildText("Day"),
                    	      null));
            }
            Element xAcceptedDate = xArticleHistory.getChild("Accepted");
            if (xAcceptedDate != null) {
                article.addDate(
                    new YDate("accepted", 
                    	      xAcceptedDate.getChildText("Year"),
                    	      xAcceptedDate.getChildText("Month"),
                    	      xAcceptedDate.getChildText("Day"),
                    	      null));
            }
            Element xOnlineDate = xArticleHistory.getChild("OnlineDate");
            if (xOnlineDate != null) {
                article.addDate(new YDate("online",xOnlineDate.getChildText("Year"),xOnlineDate.getChildText("Month"),xOnlineDate.getChildText("Day"),null));
            }
        }
        SpringerParserUtils.addNotNullAttribute(article, "springer.editorial-responsibility", xArticleInfo.getChildText("ArticleEditorialResponsibility"));
        
        // ArticleCopyright is a precondition; without it the next line throws.
        Element xArticleCopyright = xArticleInfo.getChild("ArticleCopyright");
        SpringerParserUtils.addNotNullAttribute(article, "copyright-holder", xArticleCopyright.getChildText("CopyrightHolderName"));
        SpringerParserUtils.addNotNullAttribute(article, "copyright-year", xArticleCopyright.getChildText("CopyrightYear"));

        // TODO: handle ArticleGrants and ArticleContext
        xArticleInfo.getChild("ArticleGrants");
        xArticleInfo.getChild("ArticleContext");

        // The header is optional, but when it is present AuthorGroup is required, because
        // getChildren is called on it.
        Element xArticleHeader = xArticle.getChild("ArticleHeader");
        if (xArticleHeader != null) {
        	// TODO: handle PageHeaders
            xArticleHeader.getChild("PageHeaders");
            
            Element xAuthorGroup = xArticleHeader.getChild("AuthorGroup");
            // All children are visited in document order. Authors refer to affiliations only by id
            // strings, which are not resolved here, so affiliations may appear before or after the
            // authors.
            for (Element xSomething: (List<Element>) xAuthorGroup.getChildren()) {
                if ("Author".equals(xSomething.getName())) {
                    YContributor contributor = new YContributor("author", false);
                    String xAffiliationIds = xSomething.getAttributeValue("AffiliationIDS");
                    if (xAffiliationIds != null && !xAffiliationIds.isEmpty()) {
                        // The ids are separated by single spaces, e.g. "Aff1 Aff2" gives two
                        // references.
                        for (String affiliationId: xAffiliationIds.split(" ")) {
                            contributor.addAffiliationRef(affiliationId);
                        }
                    }
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.corresponding-affiliation", xSomething.getAttributeValue("CorrespondingAffiliationID"));
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.present-affiliation", xSomething.getAttributeValue("PresentAffiliationID"));
                    Element xAuthorName = xSomething.getChild("AuthorName");
                    // Only DisplayOrder="Western" puts the forenames first. Any other value, or a
                    // missing one, puts the surname first.
                    boolean westernOrder = "Western".equals(xAuthorName.getAttributeValue("DisplayOrder"));
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.display-order", xAuthorName.getAttributeValue("DisplayOrder"));
                    SpringerParserUtils.addNotNullAttribute(contributor, "name-prefix", xAuthorName.getChildText("Prefix"));
                    List<String> forenameList = new ArrayList<String>();
                    for (Element xGivenName: (List<Element>) xAuthorName.getChildren("GivenName")) {
                        forenameList.add(xGivenName.getText());
                    }
                    // The given names are joined with single spaces; with no GivenName elements
                    // the result is the empty string.
                    String forenames = StringUtils.join(forenameList, " ");
                    SpringerParserUtils.addNotNullAttribute(contributor, "name-particle", xAuthorName.getChildText("Particle"));
                    String surname = xAuthorName.getChildText("FamilyName");
                    SpringerParserUtils.addNotNullAttribute(contributor, "name-suffix", xAuthorName.getChildText("Suffix"));
                    SpringerParserUtils.addNotNullAttribute(contributor, "name-degrees", xAuthorName.getChildText("Degrees"));
                    String nativeName = xAuthorName.getChildText("NativeName");
                    // For example, given names Anna and Maria with family name Nowak give "Anna
                    // Maria Nowak" in Western order and "Nowak Anna Maria" otherwise. With no
                    // given names the surname alone is used.
                    String canonical = surname;
                    if (!forenames.isEmpty()) {
                        if (westernOrder) {
                            canonical = forenames + " " + surname;
                        } else {
                            canonical = surname + " " + forenames;
                        }
                    }
                    // When the native name is not Latin but the composed name is, according to
                    // isLatin, the composed name is stored as a romanization and the native name
                    // becomes the canonical one. Otherwise both are stored as canonical.
                    if (nativeName != null && !SpringerParserUtils.isLatin(nativeName) && SpringerParserUtils.isLatin(canonical)) {
                        contributor.addName(new YName(YLanguage.NoLinguisticContent, canonical, "romanization"));
                    } else  {
                        contributor.addName(new YName(YLanguage.NoLinguisticContent, canonical, "canonical"));
                    }
                    if (nativeName != null) {
                        contributor.addName(new YName(YLanguage.NoLinguisticContent, nativeName, "canonical"));
                    }
                    // The parts follow the display names: one surname entry and one forename entry
                    // per GivenName, in document order.
                    contributor.addName(new YName(YLanguage.NoLinguisticContent, surname, "surname"));
                    for (String forename : forenameList) {
                        contributor.addName(new YName(YLanguage.NoLinguisticContent, forename, "forename"));
                    }
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.role", xSomething.getChildText("Role"));
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.other-credit", xSomething.getChildText("OtherCredit"));
                    // Contact details become attributes on the contributor; a missing Contact is
                    // ignored.
                    processContact(xSomething.getChild("Contact"), contributor);
                    // TODO: handle Biography and Figure
                    xSomething.getChild("Biography");
                    xSomething.getChild("Figure");
                    article.addContributor(contributor);
                } else if ("InstitutionalAuthor".equals(xSomething.getName())) {
                    // The institutional flag is true, and the single canonical name comes from
                    // InstitutionalAuthorName with an undetermined language.
                    YContributor contributor = new YContributor("author", true);
                    String xAffiliationIds = xSomething.getAttributeValue("AffiliationIDS");
                    if (xAffiliationIds != null && !xAffiliationIds.isEmpty()) {
                        for (String affiliationId: xAffiliationIds.split(" ")) {
                            contributor.addAffiliationRef(affiliationId);
                        }
                    }
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.corresponding-affiliation", xSomething.getAttributeValue("CorrespondingAffiliationID"));
                    SpringerParserUtils.addNotNullAttribute(contributor, "springer.present-affiliation", xSomething.getAttributeValue("PresentAffiliationID"));
                    contributor.addName(new YName(YLanguage.Undetermined, xSomething.getChildText("InstitutionalAuthorName"), "canonical"));
                    processContact(xSomething.getChild("Contact"), contributor);
                    article.addContributor(contributor);
                } else if ("Affiliation".equals(xSomething.getName())) {
                    
                    YAffiliation affiliation = new YAffiliation();
                    // This ID is what the AffiliationIDS of authors refer to.
                    affiliation.setId(xSomething.getAttributeValue("ID"));
                    String orgDivision = xSomething.getChildText("OrgDivision");
                    String orgName = xSomething.getChildText("OrgName");
                    SpringerParserUtils.addNotNullAttribute(affiliation, "org-division", orgDivision);
                    SpringerParserUtils.addNotNullAttribute(affiliation, "org-name", orgName);
                    // The address has to be stored before the fallback text below, which reads
                    // these address attributes back.
                    processAddress(xSomething.getChild("OrgAddress"), affiliation);
                    SpringerParserUtils.addNotNullAttribute(affiliation, "contact-url", xSomething.getChildText("URL"));
                    // The text is "division, name" when a division is present and the name alone
                    // otherwise. For example, Dept. of Physics and Univ. X give "Dept. of Physics,
                    // Univ. X".
                    String text = orgName;
                    if (orgDivision != null) {
                        text = orgDivision + ", " + orgName;
                    }
                    if (text == null) {
                        // With no organization the address is joined instead. For example, street
                        // Main St 1, postcode 00-100, city Town and country Poland give "Main St
                        // 1, 00-100 Town, Poland". If nothing is present the text is "(unknown)".
                        StringBuilder sb = new StringBuilder();
                        String tmp = null;
                        tmp = affiliation.getOneAttributeValue("address-street");
                        sb.append(tmp == null ? "" : tmp + ", ");
                        tmp = affiliation.getOneAttributeValue("address-pobox");
                        sb.append(tmp == null ? "" : tmp + ", ");
                        tmp = affiliation.getOneAttributeValue("address-postcode");
                        sb.append(tmp == null ? "" : tmp + " ");
                        tmp = affiliation.getOneAttributeValue("address-city");
                        sb.append(tmp == null ? "" : tmp + ", ");
                        tmp = affiliation.getOneAttributeValue("address-state");
                        sb.append(tmp == null ? "" : tmp + ", ");
                        tmp = affiliation.getOneAttributeValue("address-country");
                        sb.append(tmp == null ? "" : tmp);
                        text = sb.toString().trim();
                        if (text.isEmpty()) {
                            text = "(unknown)";
                        }
                    }
                    affiliation.setText(text);
                    article.addAffiliation(affiliation);
                } else {
                    // Unexpected children of AuthorGroup are logged and skipped.
                    log.warn("Illegal element: " + xSomething.getName());
                }
            }
            
            // TODO: process TocChapter
            xArticleHeader.getChild("TocChapter");

            for (Element xAbstract: (List<Element>) xArticleHeader.getChildren("Abstract")) {
                YLanguage lang = YLanguage.byCode(xAbstract.getAttributeValue("Language"), YLanguage.Undetermined);
                // Abstracts whose plain text comes out null or empty are dropped.
                String text = SpringerParserUtils.plainText(xAbstract, true);
                if (text != null && !text.isEmpty()) {
                    article.addDescription(new YDescription(lang, text, "abstract"));
                }
            }
            
            for (Element xKeywordGroup : (List<Element>) xArticleHeader.getChildren("KeywordGroup")) {
                // An empty heading is treated as missing. With no heading the group keeps the
                // default meta object: tag type "keyword" and no classification.
                String sHeading = xKeywordGroup.getChildTextTrim("Heading");
                if (sHeading != null && sHeading.isEmpty()) {
                    sHeading = null;
                }
                
                // get the mapping
                KeywordGroupMeta kgm = new KeywordGroupMeta(null, "keyword", null);
                String firstValue = null;
                if (sHeading != null) {
                    // A heading such as "PACS 05.45.Ac" or "PACS 42.65" is itself a classification
                    // code. substring(5) drops the "PACS " prefix, so the first value becomes
                    // "05.45.Ac", and the group gets a meta object naming the PACS category class
                    // with no tag type.
                    if (sHeading.matches("PACS [0-9][0-9]\\.[0-9][0-9](\\.[A-Z][a-z]?)?")) {
                        // special case!
                        kgm = new KeywordGroupMeta(null, null, "bwmeta1.category-class.PACS");
                        firstValue = sHeading.substring(5);
                    } else {
                        // Normalization lower-cases the heading with an English locale and removes
                        // every non-letter, e.g. "Key Words:" becomes "keywords". That is the form
                        // the mapping table is keyed by. A heading not in the table is tagged
                        // "unknown".
                        sHeading = sHeading.toLowerCase(Locale.ENGLISH);
                        sHeading = sHeading.replaceAll("\\P{L}", "");
                        kgm = keywordGroupMapping.get(sHeading);
                        if (kgm == null) {
                            kgm = new KeywordGroupMeta(null, "unknown", null);
                        }    
                    }
                }
                
                // get the xml attribute language
                YLanguage lang = YLanguage.byCode(xKeywordGroup.getAttributeValue("Language"));
                if (lang == null) {
                    lang = kgm.getLang();
                }
                if (lang == null) {
                    lang = YLanguage.Undetermined;
                }
                
                // add keywords as tags
                if (kgm.getTagType() != null) {
                    YTagList keywords = new YTagList(lang, kgm.getTagType());
                    if (firstValue != null) {
                        keywords.addValue(firstValue);
                    }
                    for (Element xKeyword : (List<Element>) xKeywordGroup.getChildren("Keyword")) {
                        keywords.addValue(SpringerParserUtils.plainText(xKeyword, true));
                    }
                    article.addTagList(keywords);
                }
                
                // add keywords as category references
                if (kgm.getClassification() != null) {
                    if (firstValue != null) {
                        article.addCategoryRef(new YCategoryRef(kgm.getClassification(), firstValue));
                    }
                    for (Element xKeyword : (List<Element>) xKeywordGroup.getChildren("Keyword")) {
                        article.addCategoryRef(new YCategoryRef(kgm.getClassification(), SpringerParserUtils.plainText(xKeyword, true)));
                    }
                }
            }
            // This runs once, after every keyword group has added its category references.
            ParserTools.sanitizeCategoryRefs(article);
            
            // TODO: handle AbbreviationGroup
            xArticleHeader.getChild("AbbreviationGroup");

            for (Element xArticleNote: (List<Element>) xArticleHeader.getChildren("ArticleNote")) {
                // Each ArticleNote becomes a description of type "comment" with an undetermined
                // language.
                article.addDescription(new YDescription(YLanguage.Undetermined, SpringerParserUtils.plainText(xArticleNote, true), "comment"));
            }

        }
        
        Element xBody = xArticle.getChild("Body");
        if (xBody != null) {
            log.warn("Ignoring a 'Journal/Volume/Issue/Article/Article/Body' element");
        }

        for (Element xBodyRef: (List<Element>) xArticle.getChildren("BodyRef")) {
        }
        
        xArticle.getChild("ArticleBackmatter");
        
        // The structure is built last, once all ancestors' ids exist.
        YStructure structure = new YStructure();
        structure.setHierarchy("bwmeta1.hierarchy-class.hierarchy_Journal");
        YCurrent current = new YCurrent();
        current.setLevel("bwmeta1.level.hierarchy_Journal_Article");
        // The position is "first-last" when both pages are present, e.g. "101-115", and only the
        // first page when there is no last. A last page without a first page is not used.
        if (firstPage != null) {
            String position = firstPage;
            if (lastPage != null) {
                position += "-" + lastPage;
            }
            current.setPosition(position);
        }
        structure.setCurrent(current);
        if (publisher != null) {
            YAncestor publisherAncestor = new YAncestor();
            publisherAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Publisher");
            publisherAncestor.setIdentity(publisher.getId());
            publisherAncestor.addName(publisher.getOneName());
            structure.addAncestor(publisherAncestor);
        }
        if (journal != null) {
            YAncestor journalAncestor = new YAncestor();
            journalAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Journal");
            journalAncestor.setIdentity(journal.getId());
            journalAncestor.addName(journal.getOneName());
            structure.addAncestor(journalAncestor);
        }
        // The year ancestor sits between the journal and the volume. This is the same order
        // squeezeYearInStructure gives to volumes and issues, so all levels agree.
        if (year != null) {
            YAncestor yearAncestor = new YAncestor();
            yearAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Year");
            yearAncestor.setIdentity(year.getId());
            yearAncestor.addName(year.getOneName());
            structure.addAncestor(yearAncestor);
        }
        if (volume != null) {
            YAncestor volumeAncestor = new YAncestor();
            volumeAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Volume");
            volumeAncestor.setIdentity(volume.getId());
            volumeAncestor.addName(volume.getOneName());
            structure.addAncestor(volumeAncestor);
        }
        if (issue != null) {
            YAncestor issueAncestor = new YAncestor();
            issueAncestor.setLevel("bwmeta1.level.hierarchy_Journal_Number");
            issueAncestor.setIdentity(issue.getId());
            issueAncestor.addName(issue.getOneName());
            structure.addAncestor(issueAncestor);
        }
        article.addStructure(structure);

        return result;
    }
    
    /**
     * Copies a contact's organization, address and every Phone, Fax, Email and URL child onto the
     * contributor. Repeated children each add another value under the same attribute name.
     */
    protected void processContact(Element xContact, YContributor contributor) {
        if (xContact == null) {
            return;
        }
        SpringerParserUtils.addNotNullAttribute(contributor, "org-division", xContact.getChildText("OrgDivision"));
        SpringerParserUtils.addNotNullAttribute(contributor, "org-name", xContact.getChildText("OrgName"));
        // The Contact element itself is passed as the address, so Street, City and the other parts
        // are read as its direct children.
        processAddress(xContact, contributor);
        for (Element xChild : (List<Element>) xContact.getChildren("Phone")) {
            SpringerParserUtils.addNotNullAttribute(contributor, "contact-phone", xChild.getText());
        }
        for (Element xChild : (List<Element>) xContact.getChildren("Fax")) {
            SpringerParserUtils.addNotNullAttribute(contributor, "contact-fax", xChild.getText());
        }
        for (Element xChild : (List<Element>) xContact.getChildren("Email")) {
            SpringerParserUtils.addNotNullAttribute(contributor, "contact-email", xChild.getText());
        }
        for (Element xChild : (List<Element>) xContact.getChildren("URL")) {
            SpringerParserUtils.addNotNullAttribute(contributor, "contact-url", xChild.getText());
        }
    }
    
    /**
     * Copies each address part onto the attributable object, so a part given twice gives two
     * values. The attribute names are the ones parseArticle reads back when it builds an
     * affiliation's fallback text. A null element or target is ignored.
     */
    protected void processAddress(Element xAddress, AbstractA attributable) {
        if (xAddress == null) {
            return;
        }
        if (attributable == null) {
            return;
        }
        for (Element xChild : (List<Element>) xAddress.getChildren("Street")) {
            SpringerParserUtils.addNotNullAttribute(attributable, "address-street", xChild.getText());
        }
        for (Element xChild : (List<Element>) xAddress.getChildren("Postbox")) {
            SpringerParserUtils.addNotNullAttribute(attributable, "address-pobox", xChild.getText());
        }
        for (Element xChild : (List<Element>) xAddress.getChildren("Postcode")) {
            SpringerParserUtils.addNotNullAttribute(attributable, "address-postcode", xChild.getText());
        }
        for (Element xChild : (List<Element>) xAddress.getChildren("City")) {
            SpringerParserUtils.addNotNullAttribute(attributable, "address-city", xChild.getText());
        }
        for (Element xChild : (List<Element>) xAddress.getChildren("State")) {
            SpringerParserUtils.addNotNullAttribute(attributable, "address-state", xChild.getText());
        }
        for (Element xChild : (List<Element>) xAddress.getChildren("Country")) {
            SpringerParserUtils.addNotNullAttribute(attributable, "address-country", xChild.getText());
        }
    }
}
