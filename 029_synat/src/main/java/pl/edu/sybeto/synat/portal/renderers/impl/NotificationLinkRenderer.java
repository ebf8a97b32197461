package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.common.ui.renderer.Renderer;
import pl.edu.sybeto.synat.logic.common.Renderable;
import pl.edu.sybeto.synat.logic.model.notification.NotificationLink;

/**
 * Renders a NotificationLink. This contains element id, name and type. This can be used to provide simply <a> tag with
 * name.
 */
public class NotificationLinkRenderer implements Renderer {

    protected static Logger log      = LoggerFactory.getLogger(NotificationLinkRenderer.class);

    /**
     * With no class configured, the link gets an empty class attribute.
     */
    private String          linkClass = "";

    /**
     * Sets additional class for the link.
     * 
     * @param linkClass
     *            class to set to a render a link.
     */
    public void setLinkClass(String linkClass) {
        this.linkClass = linkClass;
    }

    @Override
    public boolean isApplicable(Class<?> clazz) {
        return NotificationLink.class.isAssignableFrom(clazz);
    }

    @Override
    public String render(Renderable subject, Map<String, Object> properties) {

        // A missing contextPath gives an href starting at "/".
        String contextPath = MapUtils.getString(properties, "contextPath", "");
        NotificationLink linkData = (NotificationLink) subject;

        // Only the name is HTML-escaped. Type, id, context path and link class are inserted as
        // given. Example: "/portal", "group", "7" give href '/portal/group/7'.
        return "<a href='" + contextPath + "/" + 
                                   linkData.getType().getType() + "/" + 
                                   linkData.getId() + "' class='" +
                              linkClass + "'>" + StringEscapeUtils.escapeHtml(linkData.getName())
               + "</a>";
    }

}
