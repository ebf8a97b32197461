/*
 * Reads PW article XML into Y model objects in two stages. pwMetaConverter first turns the
 * character stream into a single Article, then pwArticlesToYModelConverter converts a one-element
 * list holding it into the YExportable results. The id prefix taken from PrefixIdHint hints is
 * passed to both stages.
 */
package pl.edu.sybeto.synat.application.model.pwrepo;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.input.ReaderInputStream;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.InsufficientDataException;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.PrefixIdHint;
import pl.edu.sybeto.synat.application.model.pwrepo.auto.Article;
import pl.edu.sybeto.synat.application.model.pwrepo.converters.PWArticlesToYModelConverter;
import pl.edu.sybeto.synat.application.model.pwrepo.converters.PWConverter;
import pl.edu.sybeto.synat.application.model.pwrepo.converters.PWXmlToPWModelMetaConverter;

/**
 * Converts PW article XML to YModel.
 */
public class PWXmlArticleToYModelReader implements MetadataReader<YExportable> {

    /**
     * First stage, from an XML byte stream to the Article class.
     */
    private PWConverter<InputStream, Article> pwMetaConverter;
    /**
     * Second stage, from Article lists to Y model lists.
     */
    private PWConverter<List<Article>, List<YExportable>> pwArticlesToYModelConverter;

    public PWXmlArticleToYModelReader() {
        // Both converters are created per reader instance and are fixed for its lifetime.
        this.pwMetaConverter = new PWXmlToPWModelMetaConverter<Article>(Article.class);
        this.pwArticlesToYModelConverter = new PWArticlesToYModelConverter();
    }

    @Override
    public MetadataFormat getSourceFormat() {
        return new MetadataFormat("PW", "none");
    }

    @Override
    public MetadataModel<YExportable> getTargetModel() {
        return BwmetaTransformerConstants.Y;
    }

    @Override
    public List<YExportable> read(String string, Object... hints) throws TransformationException, InsufficientDataException {
        // The String overload only wraps its input, so both overloads share the same conversion.
        return read(new StringReader(string), hints);

    }

    @Override
    public List<YExportable> read(Reader reader, Object... hints) throws TransformationException, InsufficientDataException {
        // The prefix is resolved once and passed to both conversion stages.
        String paramIdPrefix = fetchHintPrefix(hints);
        // The reader is wrapped into a byte stream encoded as UTF-8, independent of the
        // platform default charset.
        Article article = pwMetaConverter.convert(new ReaderInputStream(reader, "UTF-8"), paramIdPrefix);
        // The single parsed article is wrapped in an immutable one-element list to fit the
        // list-based converter.
        return pwArticlesToYModelConverter.convert(Collections.singletonList(article), paramIdPrefix);
    }

    /**
     * Fetch id prefix that will be used in conversion (in {@link PWConverter} ).
     * 
     * @param hints
     *            object list used during conversion
     */
    private String fetchHintPrefix(Object... hints) {
        // With no usable hint, the prefix stays the empty string.
        String paramIdPrefix = "";
        // A null varargs array is treated the same as no hints.
        if (hints != null) {
            for (Object hint : hints) {
                if (hint instanceof PrefixIdHint) {
                    String hintPrefix = ((PrefixIdHint) hint).getId();
                    if (hintPrefix != null) {
                        // Later hints override earlier ones and null ids are skipped; for example,
                        // hints with ids "a", null and "b" yield "b".
                        paramIdPrefix = hintPrefix;
                    }
                }
            }
        }
        return paramIdPrefix;
    }
}
