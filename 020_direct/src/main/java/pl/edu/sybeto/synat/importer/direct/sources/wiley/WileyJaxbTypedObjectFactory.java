/*
 * Wraps a parsed Wiley Component in a JaxbTypedObject and tags it with the type that the component
 * itself reports.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley;

import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbTypedObject;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb.JaxbTypedObjectFactory;
import pl.edu.sybeto.synat.importer.direct.sources.wiley.model.Component;

/**
 * Factory of {@link JaxbTypedObject} for {@link Component} objects
 * 
 */
public class WileyJaxbTypedObjectFactory implements JaxbTypedObjectFactory<Component> {

    @Override
    public JaxbTypedObject<Component> create(Component object) {
        // A null component gives null rather than an empty wrapper, so callers must check the
        // result.
        if (object == null) {
            return null;
        }
        JaxbTypedObject<Component> typedObject = new JaxbTypedObject<Component>();
        typedObject.setObject(object);
        typedObject.setObjectType(object.getType());
        return typedObject;
    }

}
