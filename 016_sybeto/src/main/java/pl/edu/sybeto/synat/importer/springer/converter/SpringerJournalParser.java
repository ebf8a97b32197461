package pl.edu.sybeto.synat.importer.springer.converter;

import java.util.List;
import java.util.Properties;

import org.jdom.Element;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.importer.core.converter.jdom.JDomElementParser;
import pl.edu.sybeto.synat.importer.core.converter.jdom.ParsingContext;
import pl.edu.sybeto.synat.importer.springer.converter.model.JournalParsingResult;

/**
 * The journal parser of the Springer converter: a whole Springer file ({@link #parse(String, Properties)},
 * root "Publisher") is read level by level, the publisher by the {@link SpringerPublisherParser}, the
 * volumes by the {@link SpringerVolumeParser} and the articles by the {@link SpringerArticleParser}
 * (their ids), the journals, years and issues as {@link SpringerParserForExtractingJournals} reads them.
 */
public class SpringerJournalParser extends SpringerParserForExtractingJournals implements JDomElementParser<JournalParsingResult> {

    private JDomElementParser<List<YExportable>> publisherParser;

    private JDomElementParser<List<YExportable>> volumeParser;

    private JDomElementParser<List<YExportable>> articleParser;

    @Override
    public JournalParsingResult parse(Element xJournal, ParsingContext parsingContext) {
        JournalParsingResult result = new JournalParsingResult();
        // The publisher is read from the context under CTX_KEY_PUBLISHER, so the caller has to put
        // it there first.
        result.getElementsToAdd().addAll(parseJournal(xJournal, (YElement) parsingContext.get(SpringerParserConstants.CTX_KEY_PUBLISHER), null));
        return result;
    }

    @Override
    protected List<YExportable> parsePublisher(Element xPublisher, Properties parameters) {
        // Gets a fresh, empty context, because the publisher is the top level and has no
        // ancestors.
        return publisherParser.parse(xPublisher, new ParsingContext());
    }

    @Override
    protected List<YExportable> parseVolume(Element xVolume, YElement publisher, YElement journal, Properties parameters) {
        // A volume knows only its publisher and journal. Year, volume and issue go in as null.
        return volumeParser.parse(xVolume, context(publisher, journal, null, null, null));
    }

    @Override
    protected List<YExportable> parseArticle(Element xArticle, YElement publisher, YElement journal, YElement year, YElement volume,
            YElement issue, Properties parameters) {
        // Articles get all five ancestors, and any of them may be null.
        return articleParser.parse(xArticle, context(publisher, journal, year, volume, issue));
    }

    /**
     * Every key is put, with null for each level that is not yet known.
     */
    private static ParsingContext context(YElement publisher, YElement journal, YElement year, YElement volume, YElement issue) {
        ParsingContext context = new ParsingContext();
        context.put(SpringerParserConstants.CTX_KEY_PUBLISHER, publisher);
        context.put(SpringerParserConstants.CTX_KEY_JOURNAL, journal);
        context.put(SpringerParserConstants.CTX_KEY_YEAR, year);
        context.put(SpringerParserConstants.CTX_KEY_VOLUME, volume);
        context.put(SpringerParserConstants.CTX_KEY_ISSUE, issue);
        return context;
    }

    public void setPublisherParser(JDomElementParser<List<YExportable>> publisherParser) {
        this.publisherParser = publisherParser;
    }

    public void setVolumeParser(JDomElementParser<List<YExportable>> volumeParser) {
        this.volumeParser = volumeParser;
    }

    public void setArticleParser(JDomElementParser<List<YExportable>> articleParser) {
        this.articleParser = articleParser;
    }

    /**
     * The levels that the publisher and volume parsers hand on and the journal parser reads itself:
     * an issue (with its year and articles) below a volume; a series, book set or book below a
     * publisher (not read, as by {@link SpringerParserForExtractingJournals}).
     */
    public static class LevelParser implements JDomElementParser<List<YExportable>> {

        /**
         * Must be set before parse, since every level is handed to its methods.
         */
        private SpringerJournalParser journalParser;

        @Override
        public List<YExportable> parse(Element element, ParsingContext parsingContext) {
            YElement publisher = (YElement) parsingContext.get(SpringerParserConstants.CTX_KEY_PUBLISHER);
            if ("Issue".equals(element.getName())) {
                // The volume and journal come from the context. The last argument is null, so
                // nothing more is taken from the context for an issue.
                return journalParser.parseIssue(element, publisher, (YElement) parsingContext.get(SpringerParserConstants.CTX_KEY_JOURNAL),
                        (YElement) parsingContext.get(SpringerParserConstants.CTX_KEY_VOLUME), null);
            } else if ("Series".equals(element.getName())) {
                return journalParser.parseSeries(element, publisher);
            } else if ("BookSet".equals(element.getName())) {
                return journalParser.parseBookSet(element, publisher);
            }
            // Any element other than Issue, Series or BookSet is read as a book.
            return journalParser.parseBook(element, publisher);
        }

        public void setJournalParser(SpringerJournalParser journalParser) {
            this.journalParser = journalParser;
        }
    }
}
