package pl.edu.sybeto.synat.services.process.index.node.content;

import org.jsoup.Jsoup;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;
import pl.edu.sybeto.synat.container.services.StaticContentService;
import pl.edu.sybeto.synat.logic.index.content.StaticContentIndexFieldConstants;

/**
 * Flow node of the static content flow (record events tagged destinationFlow:staticContentFlow): reads the static
 * page of a record ("prefix/id") through the {@link StaticContentService} and builds its document of the static
 * content index: the page's title, the text of its HTML, its type and its prefix as tag. A record that is no static
 * page (an uid without "/", no such record) gives nothing.
 */
public class StaticContentToIndexDocumentProcessor implements ItemProcessor<RecordId, FulltextIndexDocument> {

    private static final String TYPE = "staticContent";

    private StaticContentService staticContentService;

    @Override
    public FulltextIndexDocument process(RecordId item) {
        // E.g. "help/faq" gives prefix "help" and id "faq"; parts after the second are ignored.
        // "help/" splits to one part, since split drops trailing empty strings.
        String[] uid = item.getUid().split("/");
        StaticDocument page = uid.length < 2 ? null : staticContentService.fetchDocument(uid[0], uid[1]);
        if (page == null) {
            return null;
        }
        FulltextIndexDocument document = new FulltextIndexDocumentImpl();
        document.setId(item.getUid());
        // Jsoup keeps only the text of the HTML and drops the tags.
        String text = Jsoup.parse(page.getContent()).text();
        document.addField(StaticContentIndexFieldConstants.FIELD_TITLE, page.getTitle());
        document.addField(StaticContentIndexFieldConstants.FIELD_CONTENT, text);
        // Title and text both go to "all", so a search there finds either.
        document.addField("all", page.getTitle());
        document.addField("all", text);
        document.addField(StaticContentIndexFieldConstants.FIELD_TYPE, TYPE);
        document.addField(StaticContentIndexFieldConstants.FIELD_TAG, page.getPrefix());
        return document;
    }

    public void setStaticContentService(StaticContentService staticContentService) {
        this.staticContentService = staticContentService;
    }
}
