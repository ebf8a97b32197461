/*
 * Turns an HTMLString into output text by returning its toString value directly, so any HTML it
 * holds passes through unchanged; the properties map is ignored.
 */
package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.common.ui.renderer.Renderer;
import pl.edu.sybeto.synat.logic.common.Renderable;
import pl.edu.sybeto.synat.logic.model.html.HTMLString;

/**
 * Renders a HTMLString. This is a string that may contain some html tags.
 */
public class HTMLStringRenderer implements Renderer {

    protected static Logger log = LoggerFactory.getLogger(HTMLStringRenderer.class);


    @Override
    public boolean isApplicable(Class<?> clazz) {
        return HTMLString.class.isAssignableFrom(clazz);
    }

    @Override
    public String render(Renderable subject, Map<String, Object> properties) {
        // The cast is safe only for subjects that passed isApplicable.
        HTMLString linkData = (HTMLString) subject;
        return linkData.toString();
    }


}
