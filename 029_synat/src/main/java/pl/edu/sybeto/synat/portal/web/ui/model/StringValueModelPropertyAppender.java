package pl.edu.sybeto.synat.portal.web.ui.model;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

/**
 * Allows to add string value to model using spring configuration
 * 
 */
public class StringValueModelPropertyAppender implements ModelPropertyAppender {
    /**
     * A fixed key and value from configuration. The same pair is added on every request; locale
     * and request are ignored.
     */
    private String key;
    private String value;

    @Override
    public void append(Model model, Locale locale, ServletRequest request) {
        model.addAttribute(key, value);
    }

    /**
     * Sets key under which defined value should be put in <code>Model</code>
     *
     * @param key
     */
    @Required
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets value that should be added to model
     *
     * @param value
     */
    @Required
    public void setValue(String value) {
        this.value = value;
    }
}
