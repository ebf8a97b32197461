/*
 * JAXB binding of an anonymous mixed-content type, reached only as a child of another bound
 * element.
 */
package org.selmeria.relations;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
public class Program {

    // Text and children in order; lax keeps unknown children as DOM elements.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

}
