/*
 * Turns the native document held in the shared MongoState into DataResponse objects. A document is
 * used only if it is tagged objectClass "bwmeta-object" and has a "source" attachment. The source
 * bytes are parsed by a YElementBuilder bean, which is looked up by name after construction. The
 * parsed elements are optionally narrowed to one hierarchy level, and each survivor gets the
 * document's attachments as content resources. The caller must put a document into the state
 * before calling feedFromCurrentElement and clear it afterwards. Problems go to the injected
 * ProblemHandler when there is one, and to the log otherwise.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.feeders;

import com.google.common.base.Splitter;

import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.fusesource.hawtbuf.ByteArrayInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandlerAware;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.importer.direct.sources.common.YElementBuilder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.CurrentElementFeederBase;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.mongo.state.MongoState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.TextAttachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.YExportableAttachment;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

/**
 * Feeder iterating on current document.
 * 
 * @param <T> state type
 */
public class CurrentElementMongoFeeder<T extends MongoState> extends CurrentElementFeederBase<T>implements ProblemHandlerAware, ApplicationContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(CurrentElementMongoFeeder.class);

    private ProblemHandler problemHandler;

    /**
     * Resolved in initialize from builderBeanName; it stays null until that method runs.
     */
    private YElementBuilder builder;

    /**
     * Handed unchanged to every DataResponse created here.
     */
    private final Comparator<DataResponse> dataResponseQualityComparator;

    private final String builderBeanName;

    private ApplicationContext applicationContext;

    public CurrentElementMongoFeeder(Comparator<DataResponse> dataResponseQualityComparator, T state, String builderBeanName) {
        super(state);
        this.dataResponseQualityComparator = dataResponseQualityComparator;
        this.builderBeanName = builderBeanName;
    }

    @Override
    public Iterable<DataResponse> feedFromCurrentElement() {
        // With no current document in the state, the feed yields an empty list and reports no
        // warning.
        NativeDocument document = state.getCurrentDocument();
        if (document == null) {
            return Collections.emptyList();
        }

        String objectClass = document.getTagValue("objectClass");

        // Documents of any other object class are skipped silently, unlike a missing source, which
        // is reported.
        if (!"bwmeta-object".equals(objectClass)) {
            return Collections.emptyList();
        }

        String levelToImport = getLevelToImport(document);

        Attachment<?> sourceAttachment = document.getAttachments().get("source");


        // A missing source attachment is reported as a WARN problem against the document id, and
        // nothing is fed.
        if (sourceAttachment == null) {
            warn("No source attachment.", document.getId());
            return Collections.emptyList();
        }

        InputStream inputStream = getStream(sourceAttachment);
        // The description names the record so builder errors can be traced to a document.
        List<YElement> elements = builder.build(new InputStreamResource(inputStream, "Record id: " + document.getId()));

        Stream<YElement> elementsStream = elements.stream();

        // A null or blank level keeps every parsed element; otherwise only elements whose
        // YModelUtils type equals the level survive, so a tag "journal=article" keeps only
        // elements of type "article".
        if (StringUtils.isNotBlank(levelToImport)) {
            elementsStream = elementsStream.filter(e -> StringUtils.equals(YModelUtils.getType(e), levelToImport));
        }

        // Collected eagerly, so each element's attachment resources are created now, while the
        // document is still current.
        return elementsStream.map(e -> toDataResponse(e, document)).collect(Collectors.toList());
    }

    /**
     * Attaches every attachment of the document, including "source", under its own id, and skips
     * those for which no stream can be made. A new stream is built per element, so elements never
     * share a consumed stream.
     */
    protected DataResponse toDataResponse(YElement element, NativeDocument document) {
        DataResponse response = new DataResponse(element, dataResponseQualityComparator);
        for (Attachment<?> attachment : document.getAttachments().values()) {
            Resource resource = toResource(document, attachment);
            if (resource != null) {
                response.addContent(attachment.getId(), resource);
            }
        }
        return response;
    }

    /**
     * Takes the text after "=" in the hierarchyLevel tag. The split keeps empty parts, so "a=b=c"
     * gives 3 parts and null, while "a=" gives an empty level that the caller treats as no filter.
     */
    private String getLevelToImport(NativeDocument document) {
        String hierarchyLevel = document.getTagValue("hierarchyLevel");
        if (StringUtils.isBlank(hierarchyLevel)) {
            return null;
        }
        List<String> hierarchyWithLevel = Splitter.on("=").splitToList(hierarchyLevel);
        if (hierarchyWithLevel.size() != 2) {
            return null;
        }
        return hierarchyWithLevel.get(1);
    }

    private Resource toResource(NativeDocument document, Attachment<?> attachment) {
        InputStream stream = getStream(attachment);
        if (stream == null) {
            return null;
        }
        return new InputStreamResource(stream, "Record id: " + document.getId() + ", attachment id: " + attachment.getId());
    }

    /**
     * Binary attachments are wrapped as they are, and text is encoded with the platform default
     * charset. YExportableAttachment yields null, which makes toResource drop it. Each call
     * returns a fresh stream over the bytes.
     */
    private InputStream getStream(Attachment<?> attachment) {
        byte[] content = null;

        if (attachment instanceof BinaryAttachment) {
            content = ((BinaryAttachment) attachment).getContent();
        } else if (attachment instanceof TextAttachment) {
            content = ((TextAttachment) attachment).getContent().getBytes();
        } else if (attachment instanceof YExportableAttachment) {
            return null;
        }
        return new ByteArrayInputStream(content);
    }

    private void warn(String message, String id) {
        if (problemHandler != null) {
            // The "reader" label and DOCUMENT type tag the problem source for the handler.
            problemHandler.handleProblem(LogSeverity.WARN, ObjectType.DOCUMENT, id, "reader", message);
        } else {
            LOGGER.warn("Element: " + id + ". Message: " + message);
        }
    }

    @PostConstruct
    public void initialize() {
        this.builder = applicationContext.getBean(builderBeanName, YElementBuilder.class);
    }

    @Override
    public void setProblemHandler(ProblemHandler problemHandler) {
        this.problemHandler = problemHandler;

    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
