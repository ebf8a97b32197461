package pl.edu.sybeto.synat.portal.web.resources.managment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.model.resource.managment.AncestorData;

/**
 * Controllers responsible for action connected with searching for parent elements( children or parent).
 * 
 */
@Controller
public class ResourceDataFindController {

    /**
     * Required. Injected through the setter.
     */
    private StructureDataSuggester structureDataSuggester;

    /**
     * Fetches suggested ancestor elements based on query provided by request.
     * 
     * @param type
     *        {@link String} representing type of fetched hint.
     * @param query
     *        {@link String} containing query data.
     * @param id
     *        {@link String} id of searched element
     * @param response
     *        {@link HttpServletResponse} response of servlet container.
     * @throws IOException
     */
    @RequestMapping(value = "/resource/searchAncestors")
    public void fetchAncestors(@RequestParam String type, @RequestParam String query,
            @RequestParam(required = false) String id, HttpServletResponse response) throws IOException {
        // id is optional, so the suggester may receive null here.
        List<AncestorData> ancestorData = structureDataSuggester.suggestAncestor(type, query, id);
        SimpleJsonResponseUtil responser = new SimpleJsonResponseUtil();
        responser.handleResponse(response, ancestorData);
    }

    /**
     * Fetches suggested ids of children elements of a parent element.
     * 
     * @param id
     *        {@link String} representing id of a parent element.
     * @param type
     *        {@link String} representing type of parent element.
     * @param year
     *        {@link String}, additional data from user for more accurate search
     * @param volume
     *        {@link String},additional data from user for more accurate search
     * @param number
     *        {@link String},additional data from user for more accurate search
     * @param response
     *        {@link HttpServletResponse} response of servlet container.
     * @throws IOException
     */
    @RequestMapping(value = "/resource/fetchChildren")
    public void fetchChildrenHint(@RequestParam String id, @RequestParam String type,
            @RequestParam(required = false) String year, @RequestParam(required = false) String volume,
            @RequestParam(required = false) String number, HttpServletResponse response) throws IOException {
        // Only non-blank values become entries, so the suggester never sees an empty year, volume
        // or number. Example: year "2001", volume "" and no number give {year=2001}.
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtils.isNotBlank(year)) {
            params.put("year", year);
        }
        if (StringUtils.isNotBlank(volume)) {
            params.put("volume", volume);
        }
        if (StringUtils.isNotBlank(number)) {
            params.put("number", number);
        }
        // type is passed as the suggester's childType argument. The map may be empty when no
        // optional value was given.
        List<String> hintData = structureDataSuggester.suggestChildren(id, type, params);
        SimpleJsonResponseUtil responser = new SimpleJsonResponseUtil();
        responser.handleResponse(response, hintData);
    }

    /* INJECTORS */
    @Required
    public void setStructureDataSuggester(StructureDataSuggester structureDataSuggester) {
        this.structureDataSuggester = structureDataSuggester;
    }
}
