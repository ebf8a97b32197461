/*
 * Maps the statement element in the JATS1 namespace to an object whose only state is its mixed
 * content.
 */
package gov.nih.nlm.ncbi.jats1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "statement", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class Statement {

    // There is no initializer, so a new instance holds null here, and JAXB fills the list directly
    // through field access.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected java.util.List<Object> content;

}
