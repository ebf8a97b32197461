package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.langdetect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.PlainTextContentFilter;
import pl.edu.sybeto.synat.process.common.node.SkippableNode;
import pl.edu.sybeto.synat.process.common.utils.LangDetectUtil;
import pl.edu.sybeto.synat.process.common.utils.YElementUtils;

/**
 * Language detection of the conversion: each name, description and keyword list of the element
 * whose language is undetermined (or not given) gets the language detected in its text ({@link Localizable}), and
 * each plain text content file of undetermined language the one detected in the attachment it
 * points at ({@link ContentDetectionWorker}). A language that can't be told apart is left as it was.
 */
public class LanguageDetectionNode extends SkippableNode<Document> {

    private final ContentBrowser contentBrowser = new ContentBrowser();

    @Override
    public Document innerProcess(Document input) {
        YElement element = YElementUtils.getYElement(input);
        // Documents without a YElement pass through unchanged.
        if (element == null) {
            return input;
        }
        // The detection data is loaded before any text is examined.
        LangDetectUtil.loadData();
        // Names, descriptions and keyword lists are gathered in one list so the same rule applies
        // to each. The objects themselves are changed, not the element's lists.
        List<Object> localized = new ArrayList<Object>(element.getNames());
        localized.addAll(element.getDescriptions());
        localized.addAll(element.getTagLists());
        for (Object object : localized) {
            Localizable localizable = new Localizable(object);
            // Only an absent or undefined language is replaced, and only when there is non-blank
            // text to detect from.
            if ((localizable.getLanguage() == null || LangDetectUtil.isUndefined(localizable.getLanguage())) && StringUtils.isNotBlank(localizable.getText())) {
                YLanguage language = LangDetectUtil.getLanguage(localizable.getText(), new HashSet<YLanguage>());
                // An undefined result keeps the old value instead of overwriting it.
                if (!LangDetectUtil.isUndefined(language)) {
                    localizable.setLanguage(language);
                }
            }
        }
        // Plain text content files are handled by the worker, which reads the document's
        // attachments.
        contentBrowser.browse(contentBrowser.filter(element.getContents(), new PlainTextContentFilter()), new ContentDetectionWorker(input));
        return input;
    }
}
