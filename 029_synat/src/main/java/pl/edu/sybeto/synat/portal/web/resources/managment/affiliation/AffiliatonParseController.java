/*
 * Parses free affiliation text into an AffiliationEntry with the injected CermineTransformer and
 * writes the entry to the response as JSON through SimpleJsonResponseUtil. Blank text skips the
 * transformer entirely. A TransformationException during parsing produces the helper's error
 * response instead of an entry.
 */
package pl.edu.sybeto.synat.portal.web.resources.managment.affiliation;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;
import pl.edu.sybeto.synat.logic.services.cermine.transform.CermineTransformer;

/**
 * Controller responsible for parsing afiliation string.
 * 
 */
@Controller
public class AffiliatonParseController {

    protected Logger logger = LoggerFactory.getLogger(AffiliatonParseController.class);
    /**
     * Does all the parsing; it is set once through setTranformer and shared by every request this
     * controller handles.
     */
    private CermineTransformer tranformer;

    /**
     * Parses a affiliation text and returns its split into entries of {@link AffiliationEntry},
     * 
     * @param affiliationText
     *        {@link String} representing text for parsing.
     * @param response
     *        {@link HttpServletResponse} response of sevlet container.
     * @throws IOException
     */
    @RequestMapping(value = "/resource/processAffiliationText")
    public void processAffiliationText(@RequestParam String affiliationText, HttpServletResponse response)
            throws IOException {
        // Whitespace-only text such as "  " counts as blank, so the transformer only sees text
        // with at least one visible character.
        if (StringUtils.isNotBlank(affiliationText)) {
            AffiliationEntry affiliationEntry;
            try {
                affiliationEntry = tranformer.parseAffiliation(affiliationText);
                new SimpleJsonResponseUtil().handleResponse(response, affiliationEntry);
            } catch (TransformationException e) {
                // The exception is not logged here; the client gets the helper's error response
                // instead of an entry.
                new SimpleJsonResponseUtil().handleErrorResponse(response);
            }
        } else {
            // Blank input gets a null payload rather than an error response.
            new SimpleJsonResponseUtil().handleResponse(response, null);
        }
    }

    /* INJECTORS */
    @Required
    public void setTranformer(CermineTransformer tranformer) {
        this.tranformer = tranformer;
    }
}
