/*
 * Maps "/new_sitemap.xml" to the "/sitemap" view and marks the response as XML.
 */
package pl.edu.sybeto.synat.portal.web.main;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controller for sitemap
 *  
 * 
 */
@Controller
public class SitemapController {
    

    @RequestMapping(value = "/new_sitemap.xml", produces = "application/xml")
    public String sitemap(HttpServletResponse response)
    {
        // Sets the content type directly, in addition to the produces attribute on the mapping.
        response.setContentType("application/xml");
        
        return "/sitemap";
    }

}
