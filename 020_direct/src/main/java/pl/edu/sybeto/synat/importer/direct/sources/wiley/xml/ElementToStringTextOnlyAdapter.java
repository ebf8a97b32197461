package pl.edu.sybeto.synat.importer.direct.sources.wiley.xml;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Gives only the text of mixed content: tags of nested markup are dropped and entities decoded.
 */
public class ElementToStringTextOnlyAdapter extends XmlAdapter<String, String> {

    @Override
    public String unmarshal(String value) {
        // A missing value stays null.
        if (value == null) {
            return null;
        }
        // Tags go before entities are decoded, so "&lt;i&gt;" ends as the text "<i>" and is kept.
        return StringEscapeUtils.unescapeXml(value.replaceAll("<[^>]*>", ""));
    }

    @Override
    public String marshal(String value) {
        return value;
    }

}
