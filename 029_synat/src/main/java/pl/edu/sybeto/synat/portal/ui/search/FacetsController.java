/*
 * Applies a facet selection to an existing search: the encoded request in parameter q is decoded,
 * a filter condition is added or removed, property cP is set to "1", and the request is re-encoded
 * and redirected to the search action with the phrase and type. Facet filters live under "filter@"
 * plus the field name, so a later request can remove them by field name alone. afterPropertiesSet
 * requires the codec to be injected before any request is handled.
 */
package pl.edu.sybeto.synat.portal.ui.search;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;
import org.springframework.web.servlet.view.RedirectView;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.ui.search.ISearchRequestCodec;

/**
 * Klasa kontrolera obsługująca tworzenie nowego kryterium wyszukiwania na podstawie wybranego filtra
 */
public class FacetsController extends AbstractController implements InitializingBean {

    private ISearchRequestCodec searchRequestCodec;

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {

        // q is URL-decoded here before the codec sees it; an unknown charset name would surface as
        // UnsupportedEncodingException.
        String query = URLDecoder.decode(request.getParameter("q"), "UTF8");
        String sq = request.getParameter("searchPhrase");
        String st = request.getParameter("searchType");
        String field = request.getParameter("field");
        String value = request.getParameter("value");

        String rfield = request.getParameter("rfield");

        String operator = request.getParameter("operator");

        // The cast requires the codec to decode into this request type.
        AdvancedSearchRequest searchRequest = (AdvancedSearchRequest) searchRequestCodec.decodeRequest(query);

        // rfield takes precedence: when both rfield and field/value are sent, only the removal
        // happens; with neither, the request is re-encoded unchanged apart from cP.
        if (rfield != null) {
            removeFieldFacetFilter(searchRequest, rfield);
        } else if (field != null && value != null) {
            // Only fields whose name starts with "date" use the caller's operator, which may be
            // null; every other field gets OPERATOR_EQUALS.
            if (field.startsWith("date"))
                addFieldFacetFilter(searchRequest, field, value, operator);
            else
                addFieldFacetFilter(searchRequest, field, value);
        }
        searchRequest.setProperty("cP", "1");
        String newQuery = searchRequestCodec.encodeRequest(searchRequest);
        // The model attributes become query parameters of the redirect URL.
        return new ModelAndView(new RedirectView(request.getContextPath() + "/action/search/")).addObject("searchPhrase", sq).addObject("searchType", st).addObject("q", newQuery);
    }

    private void addFieldFacetFilter(AdvancedSearchRequest searchRequest, String field, String value) {
        addFieldFacetFilter(searchRequest, field, value, AdvancedSearchRequest.OPERATOR_EQUALS);
    }

    private void addFieldFacetFilter(AdvancedSearchRequest searchRequest, String field, String value, String operator) {
        // One filter per field: selecting another value for the same field replaces the earlier
        // condition.
        searchRequest.addField("filter@" + field, new AdvancedFieldCondition(field, value, operator));
    }

    private void removeFieldFacetFilter(AdvancedSearchRequest searchRequest, String field) {
        // Does nothing if no filter exists for that field.
        searchRequest.getFieldsHierarchy().remove("filter@" + field);
    }

    public void setSearchRequestCodec(ISearchRequestCodec searchRequestCodec) {
        this.searchRequestCodec = searchRequestCodec;
    }

    @Override
    public void afterPropertiesSet() {
        // Fails bean initialisation when the codec was not wired.
        Assert.notNull(searchRequestCodec, "searchRequestCodec required");

    }
}
