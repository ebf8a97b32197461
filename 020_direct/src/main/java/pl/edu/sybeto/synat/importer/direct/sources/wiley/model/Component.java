/*
 * Binds the root component element and the header beneath it through JAXB field access. Only JAXB
 * writes the fields during unmarshalling, because no setters exist. A caller walks from the
 * component to its header, then to the publication-meta entries, each carrying a level attribute,
 * and to the content meta.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Wiley component (an article or a chapter): its type, and in its header the metadata of the
 * publication levels it sits in (product, part, unit) and of its content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header" })
@XmlRootElement(name = "component")
public class Component {

    @XmlAttribute(name = "type")
    protected String type;
    // Bound to the standard xml:lang attribute, which is why the XML namespace is given; null when
    // the attribute is absent.
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", name = "lang")
    protected String xmlLang;
    // Unannotated, so with field access it binds to a child element named header; null when that
    // element is missing.
    protected Header header;

    public String getType() {
        return type;
    }

    public String getXmlLang() {
        return xmlLang;
    }

    public Header getHeader() {
        return header;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "publicationMeta", "contentMeta" })
    public static class Header {

        // Repeated publicationMeta child elements, kept in document order; the getter creates an
        // empty list when none appeared.
        protected List<PublicationMeta> publicationMeta;
        protected ContentMeta contentMeta;

        public List<PublicationMeta> getPublicationMeta() {
            if (publicationMeta == null) {
                publicationMeta = new ArrayList<PublicationMeta>();
            }
            return publicationMeta;
        }

        public ContentMeta getContentMeta() {
            return contentMeta;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "doi", "titleGroup" })
    public static class PublicationMeta {

        @XmlAttribute(name = "level")
        protected String level;
        protected Doi doi;
        protected TitleGroup titleGroup;

        public String getLevel() {
            return level;
        }

        public Doi getDoi() {
            return doi;
        }

        public TitleGroup getTitleGroup() {
            return titleGroup;
        }
    }
}
