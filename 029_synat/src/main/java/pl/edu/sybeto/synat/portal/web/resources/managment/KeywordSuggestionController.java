package pl.edu.sybeto.synat.portal.web.resources.managment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.ext.pw.MetadataGenerator;

/**
 * Controller used for <code>keyword</code> generation
 *
 */
@Controller
public class KeywordSuggestionController {

    /**
     * Required. Injected through the setter.
     */
    protected Logger logger = LoggerFactory.getLogger(KeywordSuggestionController.class);
    private MetadataGenerator metadataGenerator;

    /**
     * Method used for generating keywords.
     *
     * @param request {@link HttpServletRequest} servlet request containing titles and descriptions
     * @return {@link Map} with keywords for each language.
     */
    @RequestMapping(value = "/manageResources/keywords", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, List<String>> keyWordSuggestion(HttpServletRequest request) {
        // A language whose title and description are both blank gets no key, so the map may be
        // empty.
        Map<String, List<String>> allKeywords = new HashMap<>();
        try {
            for (YLanguage lang : metadataGenerator.getSupportedLanguages()) {

                //obtain abstract and title for each language
                String desc = ServletRequestUtils.getStringParameter(request, "desc_" + lang.getBibliographicCode(), "");
                String title = ServletRequestUtils.getStringParameter(request, "title_" + lang.getBibliographicCode(), "");
                // Skipped only when both texts are blank. One non-blank text is enough to generate
                // keywords.
                if (!StringUtils.isNotBlank(desc) && !StringUtils.isNotBlank(title)) {
                    continue;
                }
                String text = buildKeywordBaseText(title, desc);
                List<String> keywords = metadataGenerator.generateKeywords(lang, text);
                allKeywords.put(lang.getBibliographicCode(), keywords);
            }
        } catch (Exception e) {
            // Logged and swallowed. Any failure stops the loop, and the map returned holds only
            // the languages processed before it.
            logger.warn("Exception while generating keywords", e);
        }
        return allKeywords;
    }

    /**
     * Prepare title and abstract combined String used for generating keywords.
     *
     * @param title String containing title text
     * @param desc String containing abstract text
     *
     * @return {@link String} containing abstract with title which can be feed to {@link MetadataGenerator}
     */
    private String buildKeywordBaseText(String title, String desc) {
        // Example: title "A" and desc "B" give "A. B". Title only gives "A. ". Desc only gives
        // "B".
        StringBuilder stringBuilder = new StringBuilder();

        if (StringUtils.isNotBlank(title)) {
            stringBuilder.append(title).append(". ");
        }
        if (StringUtils.isNotBlank(desc)) {
            stringBuilder.append(desc);
        }
        return stringBuilder.toString();
    }

    @Required
    public void setMetadataGenerator(MetadataGenerator metadataGenerator) {
        this.metadataGenerator = metadataGenerator;
    }
}
