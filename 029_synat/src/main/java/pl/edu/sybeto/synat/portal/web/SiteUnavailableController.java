package pl.edu.sybeto.synat.portal.web;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controllers for showing informative page for case, when the site is unavailable.
 *
 */
@Controller
public class SiteUnavailableController {

    @RequestMapping(value="/site-unavailable")
    public String siteUnavailable() {
        // Returns only a view name; the page gets no model data.
        return "/site-unavailable";
    }

}
