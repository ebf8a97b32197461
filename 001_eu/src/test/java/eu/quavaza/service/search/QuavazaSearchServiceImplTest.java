/*
 * Puts a LaTeX-to-MathML request processor into a chain, places the chain in front of an in-memory
 * search service, and indexes one document whose mathFormulae field holds a formula already
 * converted to MathML. It then searches with a LaTeX formula. The test passes when the criterion
 * value has been rewritten in place into MathML and the search finds exactly that document.
 */
package eu.quavaza.service.search;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;
import org.w3c.dom.Element;

import eu.quavaza.tex.TexToNlm;
import eu.quavaza.tex.tools.TexToNlmResultConverter;
import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldCriterion;
import pl.edu.sybeto.yadda.service.search.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.search.MemorySearchService;
import pl.edu.sybeto.yadda.service2.search.SearchIndexRequest;

/** A document indexed with its formula in MathML is found by a LaTeX query formula (tralics: its stand-in). */
@Test
public class QuavazaSearchServiceImplTest {

    public void findsDocumentByLatexFormula() throws Exception {
        TexToNlm tex = new TexToNlm();
        // The path is relative to the working directory, so the test must be run from the module
        // directory for the script under stubs/src/main/sh to be found.
        tex.setTralicsCommand(System.getProperty("user.dir") + "/stubs/src/main/sh/tralics");
        TexToNlmResultConverter mml = new TexToNlmResultConverter();
        Latex2MathMlSearchIndexRequestProcessor latex = new Latex2MathMlSearchIndexRequestProcessor();
        latex.setTexConverter(tex);
        latex.setResultConverter(mml);
        ChainSearchIndexRequestProcessor chain = new ChainSearchIndexRequestProcessor();
        chain.setProcessors(Collections.<SearchIndexRequestProcessor>singletonList(latex));
        MemorySearchService server = new MemorySearchService();
        QuavazaSearchServiceImpl search = new QuavazaSearchServiceImpl();
        search.setSearchService(server);
        search.setSearchRequestProcessor(chain);

        Element formula = tex.convertFormula("$x^2 + \\frac{1}{y} = 0$");
        // Only the MathML children are kept before the formula is serialized into the field value.
        mml.selectMml(formula);
        Map<String, String[]> fields = new HashMap<String, String[]>();
        fields.put("mathFormulae", new String[] { mml.toString(formula) });
        server.addDocument("publications", "doc:1", fields);

        // The query spells the formula differently from the indexed one: braces around the
        // exponent, no braces around the fraction arguments, and no "= 0".
        FieldCriterion criterion = new FieldCriterion("mathFormulae", "$x^{2}+\\frac1y$");
        SearchQuery subquery = new SearchQuery();
        subquery.addCriterion(criterion);
        SearchQuery query = new SearchQuery();
        query.getSubqueries().add(subquery);
        SearchResults found = search.search(new SearchIndexRequest("publications", query, null)).getResults();

        // Checks that the search replaced the value of the criterion object itself with MathML
        // markup.
        assertTrue(criterion.getValue().startsWith("<math"), criterion.getValue());
        assertEquals(found.getCount(), 1);
        assertEquals(found.getResults().get(0).getDocId(), "doc:1");
    }
}
