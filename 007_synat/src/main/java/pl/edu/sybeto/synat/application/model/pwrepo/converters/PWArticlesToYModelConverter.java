/*
 * Converts a list of articles in order, one element per article, each built by the private
 * convert. The private convert copies an article's fields one by one. Each field is added trimmed,
 * and only when it is not blank. The add helpers share that blank check so that absent data leaves
 * no empty names, abstracts or keyword lists. Element and author ids combine the PrefixCreator
 * prefixes for the given idPrefix with the ids from the record.
 */
package pl.edu.sybeto.synat.application.model.pwrepo.converters;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.application.model.pwrepo.auto.Article;
import pl.edu.sybeto.synat.application.model.pwrepo.auto.Author;
import pl.edu.sybeto.synat.importer.pwrepo.PrefixCreator;

/**
 * Makes a journal article element of the Y model of each PW repository article: title, authors,
 * abstracts, keywords, DOI and the address of its full text.
 */
public class PWArticlesToYModelConverter implements PWConverter<List<Article>, List<YExportable>> {

    /**
     * The result list keeps the order of the input and has exactly one entry per article.
     */
    @Override
    public List<YExportable> convert(List<Article> articles, String idPrefix) {
        List<YExportable> result = new ArrayList<YExportable>();
        for (Article article : articles) {
            result.add(convert(article, idPrefix));
        }
        return result;
    }

    private YElement convert(Article article, String idPrefix) {
        // The element id is the element prefix followed by the article's id. The same prefix and
        // article therefore always give the same id.
        YElement element = new YElement(PrefixCreator.getIdElementPrefix(idPrefix) + article.getId());
        if (StringUtils.isNotBlank(article.getTitle())) {
            element.addName(new YName(article.getTitle().trim()));
        }
        for (Author author : article.getAuthor()) {
            YContributor contributor = new YContributor("author", false);
            // An author without an id gets a contributor with no identity, named only by the names
            // added below.
            if (author.getId() != null) {
                contributor.setIdentity(PrefixCreator.getIdPersonPrefix(idPrefix) + author.getId());
            }
            addName(contributor, author.getName(), "forenames");
            addName(contributor, author.getSurname(), "surname");
            // The canonical name joins the trimmed forename and surname with a space, then trims
            // again. For example, " Jan " and "Kowalski" give "Jan Kowalski", and "Jan" with a
            // null surname gives "Jan". When both are blank the result is "", which addName skips.
            addName(contributor, StringUtils.trimToEmpty(StringUtils.trimToEmpty(author.getName()) + " "
                    + StringUtils.trimToEmpty(author.getSurname())), "canonical");
            element.addContributor(contributor);
        }
        addDescription(element, YLanguage.English, article.getAbstractEN());
        addDescription(element, YLanguage.Polish, article.getAbstractPL());
        addKeywords(element, YLanguage.Polish, article.getKeywordsPL());
        addKeywords(element, YLanguage.English, article.getKeywordsEN());
        // The structure places the article at the article level of the journal hierarchy but adds
        // no ancestors, so no journal or issue is linked here.
        YStructure structure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        structure.setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article"));
        element.addStructure(structure);
        if (StringUtils.isNotBlank(article.getDoi())) {
            element.addId(new YId("bwmeta1.id-class.DOI", article.getDoi().trim()));
        }
        if (StringUtils.isNotBlank(article.getUrl())) {
            YContentFile file = new YContentFile();
            // The trimmed URL serves both as the content file's id and as its only location.
            file.setId(article.getUrl().trim());
            file.getLocations().add(article.getUrl().trim());
            element.addContent(file);
        }
        return element;
    }

    private void addName(YContributor contributor, String text, String type) {
        if (StringUtils.isNotBlank(text)) {
            // Name parts are given a null language, while abstracts and keywords carry the
            // language of their source field.
            contributor.addName(new YName(null, text.trim(), type));
        }
    }

    private void addDescription(YElement element, YLanguage language, String text) {
        if (StringUtils.isNotBlank(text)) {
            element.addDescription(new YDescription(language, text.trim(), "abstract"));
        }
    }

    private void addKeywords(YElement element, YLanguage language, String keywords) {
        if (StringUtils.isNotBlank(keywords)) {
            YTagList tags = new YTagList(language, "keyword");
            // Keywords are split on commas and semicolons, and blank pieces are dropped. For
            // example, "graphs; trees,," gives "graphs" and "trees". A string of separators only,
            // such as ",;", still adds a keyword list with no values.
            for (String keyword : keywords.split("[,;]")) {
                if (StringUtils.isNotBlank(keyword)) {
                    tags.addValue(keyword.trim());
                }
            }
            element.addTagList(tags);
        }
    }
}
