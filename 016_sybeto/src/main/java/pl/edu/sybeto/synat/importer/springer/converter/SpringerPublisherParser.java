/*
 * Converts a Springer Publisher element into a flat list of exportable records. The list starts
 * with an institution and a publisher-level hierarchy element that names that institution as
 * contributor. Then come the records returned by the series, book-set, book and journal
 * sub-parsers, in that order. Each sub-parser gets a child ParsingContext holding the publisher
 * element. Each journal also sees the live result list and reports elements to remove and to add.
 * Removals apply only to elements that every journal asked to remove, and the additions of all
 * journals are merged without duplicates and appended last.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YInstitution;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdGenerator;
import pl.edu.sybeto.synat.importer.core.converter.jdom.JDomElementParser;
import pl.edu.sybeto.synat.importer.core.converter.jdom.ParsingContext;
import pl.edu.sybeto.synat.importer.springer.converter.model.JournalParsingResult;

/**
 * Parses a Springer XML element '/Publisher'.
 *
 */
public class SpringerPublisherParser implements JDomElementParser<List<YExportable>>, InitializingBean {

    /**
     * The id generator and structure builder have defaults, but the four sub-parsers do not and
     * must be injected before parse is used.
     */
    protected IdGenerator idGenerator = new IdGenerator();
    protected SpringerJournalStructureBuilder journalStructureBuilder = new SpringerJournalStructureBuilder();
    protected JDomElementParser<List<YExportable>> seriesParser;
    protected JDomElementParser<List<YExportable>> bookSetParser;
    protected JDomElementParser<List<YExportable>> bookParser;
    protected JDomElementParser<JournalParsingResult> journalParser;

    /**
     * Spring calls this after injection; Assert.notNull throws IllegalArgumentException if any
     * collaborator is still null.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(idGenerator);
        Assert.notNull(journalStructureBuilder);
        Assert.notNull(seriesParser);
        Assert.notNull(bookSetParser);
        Assert.notNull(bookParser);
        Assert.notNull(journalParser);
    }

    @Override
    public List<YExportable> parse(Element xPublisher, ParsingContext parsingContext) {
        List<YExportable> result = new ArrayList<YExportable>();

        YInstitution publisher = new YInstitution();
        result.add(publisher);

        // A PublisherInfo child is required; without it, the next line throws
        // NullPointerException.
        Element xPublisherInfo = xPublisher.getChild("PublisherInfo");
        YName publisherName = new YName().setLanguage(YLanguage.Undetermined).setText(xPublisherInfo.getChildText("PublisherName")).setType("canonical");
        publisher.addName(publisherName);

        // One suffix serves both ids, pairing "bwmeta1.institution.<suffix>" with
        // "bwmeta1.element.<suffix>".
        String idSuffix = idGenerator.generateIdSuffix(publisher);
        publisher.setId("bwmeta1.institution." + idSuffix);

        YElement element = new YElement();
        result.add(element);

        // With no ancestors, the publisher element is the top of the Journal hierarchy.
        YStructure structure = journalStructureBuilder.buildJournalStructure("bwmeta1.level.hierarchy_Journal_Publisher", null, null, null, null, null);
        element.addStructure(structure);
        element.setId("bwmeta1.element." + idSuffix);
        element.addName(publisher.getOneName());
        YContributor contributor = new YContributor("publisher", true);
        contributor.addName(publisher.getOneName());
        contributor.setIdentity(publisher.getId());
        element.addContributor(contributor);

        for (Element xSeries : (List<Element>) xPublisher.getChildren("Series")) {
            ParsingContext childContext = new ParsingContext(parsingContext);
            // Children receive the hierarchy YElement, not the YInstitution; SpringerVolumeParser
            // casts this entry back to YElement.
            childContext.put(SpringerParserConstants.CTX_KEY_PUBLISHER, element);
            result.addAll(seriesParser.parse(xSeries, childContext));
        }
        for (Element xBookSet : (List<Element>) xPublisher.getChildren("BookSet")) {
            ParsingContext childContext = new ParsingContext(parsingContext);
            childContext.put(SpringerParserConstants.CTX_KEY_PUBLISHER, element);
            result.addAll(bookSetParser.parse(xBookSet, childContext));
        }
        for (Element xBook : (List<Element>) xPublisher.getChildren("Book")) {
            ParsingContext childContext = new ParsingContext(parsingContext);
            childContext.put(SpringerParserConstants.CTX_KEY_PUBLISHER, element);
            result.addAll(bookParser.parse(xBook, childContext));
        }

        
        //intersect and sum of journals;
        List<YExportable> toRemoveInterSect = null;
        List<YExportable> toAddSum = new ArrayList<YExportable>();
        for (Element xJournal : (List<Element>) xPublisher.getChildren("Journal")) {
            ParsingContext childContext = new ParsingContext(parsingContext);
            childContext.put(SpringerParserConstants.CTX_KEY_PUBLISHER, element);
            // The live list is passed, not a copy, so each journal sees every record produced
            // before it.
            childContext.put(SpringerParserConstants.CTX_KEY_CURRENT_RESULT, result);
            JournalParsingResult ret = journalParser.parse(xJournal, childContext);

            // A null set means this is the first journal, so its removal list is taken whole. With
            // no journals, the set stays null and nothing is removed.
            if (toRemoveInterSect == null) {
                toRemoveInterSect = ret.getElementsToRemove();
            } else {
                //intersect  toRemoveInterSect with ret.getElementsToRemove();
                ArrayList<YExportable> newSect = new ArrayList<YExportable>();
                // Intersection by equals: if one journal removes [A, B] and the next removes [B,
                // C], only [B] remains.
                for (YExportable e : ret.getElementsToRemove()) {
                    if (toRemoveInterSect.contains(e)) {
                        newSect.add(e);
                    }
                }
                toRemoveInterSect = newSect;
            }
            //sum toAddSum with ret.getElementsToAdd();
            for (YExportable e : ret.getElementsToAdd()) {
                // Union by equals, so an element returned by several journals is added once.
                if (!toAddSum.contains(e)) {
                    toAddSum.add(e);
                }
            }

        }
        if (toRemoveInterSect != null) {
            // removeAll drops every occurrence equal to a listed element, wherever it came from in
            // the list.
            result.removeAll(toRemoveInterSect);
        }
        // Additions come after removals, so an element that is both removed and added ends up
        // once, at the end.
        result.addAll(toAddSum);

        return result;
    }

    public void setIdGenerator(IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    public void setJournalStructureBuilder(SpringerJournalStructureBuilder journalStructureBuilder) {
        this.journalStructureBuilder = journalStructureBuilder;
    }

    public void setSeriesParser(JDomElementParser<List<YExportable>> seriesParser) {
        this.seriesParser = seriesParser;
    }

    public void setBookSetParser(JDomElementParser<List<YExportable>> bookSetParser) {
        this.bookSetParser = bookSetParser;
    }

    public void setBookParser(JDomElementParser<List<YExportable>> bookParser) {
        this.bookParser = bookParser;
    }

    public void setJournalParser(JDomElementParser<JournalParsingResult> articleParser) {
        this.journalParser = articleParser;
    }

}
