package pl.edu.sybeto.synat.importer.direct.sources.wiley.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the Wiley model for JAXB: the component is the root of a Wiley file.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB finds the model classes from this return type, starting at Component.
     */
    public Component createComponent() {
        return new Component();
    }
}
