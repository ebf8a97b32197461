/*
 * Converts one Coansys document wrapper into a YExportableWithBwmetaContainer. Its single media
 * item is read as UTF-8 BWMeta text and parsed with the wrapper's row id. The first parsed
 * metadata element is paired with the raw text.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.List;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializer;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;
import pl.edu.sybeto.synat.content.coansys.importer.exceptions.IncorrectCoansysInputException;

/**
 * Convert Coansys DocumentWrapper object to YExportableWithBwmetaContainer
 * 
 * @see YExportable
 */
public class DocumentWrapperToYExportableProcessor implements ItemProcessor<DocumentProtos.DocumentWrapper, YExportableWithBwmetaContainer> {

    private BWMetaDeserializer bwmetaDeserializer = new BWMetaDeserializerImpl();

    @Override
    public YExportableWithBwmetaContainer process(DocumentProtos.DocumentWrapper doc) throws Exception {
        YExportableWithBwmetaContainer result = null;
        List<DocumentProtos.Media> mediaList = doc.getMediaContainer().getMediaList();
        // Exactly one media item is accepted. Zero or several media raise
        // IncorrectCoansysInputException carrying the row id, which fails this item.
        if (mediaList != null && mediaList.size() == 1) {
            String bwmeta = mediaList.get(0).getContent().toStringUtf8();
            // Only the first element of the parsed metadata list is kept. The unparsed BWMeta
            // string travels alongside it in the container.
            result = new YExportableWithBwmetaContainer(bwmetaDeserializer.parse(bwmeta, doc.getRowId()).getMetadata().get(0), bwmeta);
        } else
            throw new IncorrectCoansysInputException("DocumentWrapper should contain only one media:" + doc.getRowId());
        return result;
    }
}
