/*
 * Binds the JATS1 person-group element to a Java object through JAXB field access, so the
 * marshaller reads and writes the fields directly and the accessors serve only application code.
 * Child elements and the text between them share one mixed list kept in document order, while four
 * attributes map to plain string fields. A null attribute field is left out when marshalling.
 */
package gov.nih.nlm.ncbi.jats1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "person-group", namespace = "http://www.ncbi.nlm.nih.gov/JATS1")
public class PersonGroup {

    // Each child element with one of the ten listed names becomes an object of its bound class in
    // this list, and @XmlMixed adds each run of text as a String between them. For example, a name
    // element, the text ", " and an etal element give three entries in that order: a Name, the
    // String ", " and an Etal.
    @XmlElementRefs({
        @XmlElementRef(name = "collab", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Collab.class, required = false),
        @XmlElementRef(name = "string-name", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = StringName.class, required = false),
        @XmlElementRef(name = "role", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Role.class, required = false),
        @XmlElementRef(name = "aff-alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = AffAlternatives.class, required = false),
        @XmlElementRef(name = "collab-alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = CollabAlternatives.class, required = false),
        @XmlElementRef(name = "anonymous", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Anonymous.class, required = false),
        @XmlElementRef(name = "name-alternatives", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = NameAlternatives.class, required = false),
        @XmlElementRef(name = "aff", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Aff.class, required = false),
        @XmlElementRef(name = "name", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Name.class, required = false),
        @XmlElementRef(name = "etal", namespace = "http://www.ncbi.nlm.nih.gov/JATS1", type = Etal.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    // On unmarshal the collapsing adapter trims the value and folds inner runs of whitespace to
    // one space, so "  r1 " is read as "r1". @XmlID makes the collapsed value this object's
    // identifier for JAXB IDREF resolution.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Collapsed the same way as id, but not registered as an identifier.
    @XmlAttribute(name = "person-group-type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String personGroupType;
    @XmlAttribute(name = "specific-use")
    @XmlSchemaType(name = "anySimpleType")
    protected String specificUse;
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;

    // Creates the list on the first call and then returns that same live list rather than a copy.
    // There is no setter, so callers add or remove content through the returned list.
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getPersonGroupType() {
        return personGroupType;
    }

    public void setPersonGroupType(String value) {
        this.personGroupType = value;
    }

    public String getSpecificUse() {
        return specificUse;
    }

    public void setSpecificUse(String value) {
        this.specificUse = value;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        this.lang = value;
    }
}
