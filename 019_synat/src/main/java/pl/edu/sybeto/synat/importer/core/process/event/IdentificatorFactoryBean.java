/*
 * Supplies a Spring-managed string identifier built from a freshly generated UUID, with an
 * optional prefix in front.
 */
package pl.edu.sybeto.synat.importer.core.process.event;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.FactoryBean;

import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;

/**
 * Factory for UUID based process identifier generation with an optional prefix.
 *
 */
public class IdentificatorFactoryBean implements FactoryBean<String> {

    private String prefix;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String getObject() throws Exception {
        String generatedId = new UUIDGenerator().generate();
        String id;
        // A null prefix and an empty prefix both leave the bare UUID, while a prefix such as
        // "proc-" yields "proc-" followed by the UUID.
        if (StringUtils.isNotEmpty(prefix)) {
            id = prefix + generatedId; 
        } else { 
            id = generatedId;
        }
        return id;
    }

    @Override
    public Class<?> getObjectType() {
        return String.class;
    }

    @Override
    public boolean isSingleton() {
        // Because the bean is a singleton, Spring calls getObject only once, and every injection
        // point receives that same identifier.
        return true;
    }

}
