/*
 * A test event that carries a text payload and can be marshalled to XML through JAXB. Its
 * filterable values can be set explicitly, and otherwise come from the superclass.
 */
package pl.edu.sybeto.synat.integration.tests.services.jms;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import pl.edu.sybeto.synat.events.BaseEvent;
import pl.edu.sybeto.synat.events.Event;

@XmlRootElement
public class DummyEvent extends BaseEvent implements Event {

    private String                content;
    /**
     * This stays null until a map is set, and null makes getFilterableValues defer to BaseEvent.
     */
    private Map<String, Object> filterableValues = null;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The sourceService and timestamp fields are inherited, since this class does not declare
        // them.
        return "DummyEvent [sourceService=" + this.sourceService + ", timestamp=" + this.timestamp + ", content=" + this.content + "]";
    }
    
    public void setFilterableValues(Map<String, Object> filterableValues) {
        this.filterableValues = filterableValues;
    }

    @Override
    public Map<String, Object> getFilterableValues() {
        // A set map always takes precedence, even an empty one; only null falls back to the
        // inherited values.
        if (this.filterableValues != null) {
            return this.filterableValues;
        } else {
            return super.getFilterableValues();
        }
    }

}
