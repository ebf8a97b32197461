/*
 * Rewrites LaTeX formulas in a search index request into MathML before the search runs. It walks
 * every criterion of every subquery and handles field criteria on "mathFormulae" whose value
 * starts with "$". It converts each such value with the injected TeX converter, serializes the
 * result through the result converter, and writes it back into the same criterion. The request
 * object is changed in place and returned, and both converters must be set through their setters
 * first.
 */
package eu.quavaza.service.search;

import eu.quavaza.tex.TexToNlm;
import eu.quavaza.tex.tools.TexToNlmResultConverter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import pl.edu.sybeto.yadda.service.search.query.SearchCriterion;
import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldCriterion;
import pl.edu.sybeto.yadda.service2.search.SearchIndexRequest;

public class Latex2MathMlSearchIndexRequestProcessor implements SearchIndexRequestProcessor {

    private static final Logger log = LoggerFactory.getLogger(Latex2MathMlSearchIndexRequestProcessor.class);

    private TexToNlm texConverter;

    private TexToNlmResultConverter resultConverter;

    @Override
    public SearchIndexRequest processRequest(SearchIndexRequest request) {
        for (SearchQuery searchQuery : request.getQuery().getSubqueries()) {
            for (SearchCriterion searchCriterion : searchQuery.getCriteria()) {
                Boolean isFieldCriteria = SearchCriterion.CriterionType.FIELD.equals(searchCriterion.getType());
                if (isFieldCriteria) {
                    // The cast relies on the FIELD type check just above.
                    FieldCriterion fieldCriterion = (FieldCriterion) searchCriterion;
                    if ("mathFormulae".equals(fieldCriterion.getField())) {
                        String mathEquation = fieldCriterion.getValue();
                        // Values that are empty or do not start with "$" are left as they are; for
                        // example "$x^2$" is converted and "x^2" is not.
                        if (!StringUtils.isEmpty(mathEquation) && mathEquation.startsWith("$")) {
                            try {
                                Element result = texConverter.convertFormula(mathEquation);
                                // Runs on the converted element before it is serialized, so its
                                // effect on the element shows in the string written back.
                                resultConverter.selectMml(result);
                                String asMathML = resultConverter.toString(result);
                                fieldCriterion.setValue(asMathML);
                                log.debug("Converted from LaTeX {} to MathML {}", mathEquation, asMathML);
                            } catch (Exception e) {
                                 // Any failure leaves the original LaTeX value in the criterion,
                                 // and the search goes on with it; the exception itself is not
                                 // passed to the logger.
                                 log.error("Error during converting LaTeX to MathML. Please check tralics configuration." );
                            }
                        }
                        // Logs the final value whether or not conversion happened.
                        log.debug("Equation in MathML form {}", fieldCriterion.getValue());
                    }
                }
            }
        }
        return request;
    }

    public void setTexConverter(TexToNlm texConverter) {
        this.texConverter = texConverter;
    }

    public void setResultConverter(TexToNlmResultConverter resultConverter) {
        this.resultConverter = resultConverter;
    }

}
