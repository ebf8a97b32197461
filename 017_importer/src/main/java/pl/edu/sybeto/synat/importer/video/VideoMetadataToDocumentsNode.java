package pl.edu.sybeto.synat.importer.video;

import java.util.Collections;
import java.util.List;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * A video's address to the document of its metadata: the element that the {@link VideoMetadataCreator}
 * builds, with the id {@code bwmeta1.element.youtube-<video id>} (the video id of the element's
 * attribute {@code source.youtube.video.id}), tagged with the import and the definition. An address
 * the service knows no video of gives no document.
 */
public class VideoMetadataToDocumentsNode implements ItemProcessor<String, List<NativeDocument>> {

    private static final String VIDEO_ID_ATTRIBUTE = "source.youtube.video.id";

    private VideoMetadataCreator videoMetadataCreator;

    private String definitionId;

    private ProcessIdentifierHolder identifierHolder;

    @Override
    public List<NativeDocument> process(String url) {
        YElement element = videoMetadataCreator.buildMetadata(url);
        String videoId = element.getOneAttributeSimpleValue(VIDEO_ID_ATTRIBUTE);
        // A null return from an ItemProcessor filters the item out, so an address without a video
        // id writes no document.
        if (videoId == null) {
            return null;
        }
        // The id depends only on the video id, e.g. "abc" gives bwmeta1.element.youtube-abc. Two
        // addresses of one video therefore give the same document id.
        element.setId("bwmeta1.element.youtube-" + videoId);
        Document<YExportable> document = new Document<YExportable>(element.getId(), element);
        // identifierHolder has to hold the running process's id when process is called.
        document.addTagByKey("import", identifierHolder.getProcessId());
        document.addTagByKey("convertedFrom", url);
        // The definition tag is added only when a definition id was configured.
        if (definitionId != null) {
            document.addTagByKey("importDataSourceDefinition", definitionId);
        }
        return Collections.<NativeDocument>singletonList(document);
    }

    public void setVideoMetadataCreator(VideoMetadataCreator videoMetadataCreator) {
        this.videoMetadataCreator = videoMetadataCreator;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
        this.identifierHolder = identifierHolder;
    }
}
