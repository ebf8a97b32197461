/*
 * Binds an identifier element that has three text children (uri, path and host), each read and
 * written through its own getter and setter.
 */
package pl.edu.sybeto.synat.logic.services.auhtors.orcid.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An ORCID identifier: its URI, path (the 16-digit id) and host.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class OrcidId {

    static final String NS = "http://www.orcid.org/ns/orcid";

    /**
     * Each of the three fields comes from a child element in the namespace of NS, and is null when
     * that child is missing.
     */
    @XmlElement(name = "uri", namespace = NS)
    protected String uri;

    @XmlElement(name = "path", namespace = NS)
    protected String path;

    @XmlElement(name = "host", namespace = NS)
    protected String host;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
