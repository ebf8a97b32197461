/*
 * Spring factory bean that builds an IndexSchemaFactory from a class given by name. The class is
 * resolved on first use through the container's bean class loader, cached, and created with its
 * no-argument constructor whenever Spring asks for the object.
 */
package pl.edu.sybeto.synat.services.index.solr.schema;

import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.IndexSchemaFactory;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Spring factory bean to instantiate IndexSchemaFactory with given Fully Qualified Class Name.
 */
public class FactoryBeanOfIndexSchemaFactory extends AbstractFactoryBean<IndexSchemaFactory> {

    private ClassLoader beanClassLoader = ClassUtils.getDefaultClassLoader();

    private String className;
    private Class<?> beanClass;

    private FactoryBeanOfIndexSchemaFactory(String className) {
        // A null, empty or whitespace-only name fails here, at construction.
        Assert.hasText(className, "className required");
        this.className = className;
    }

    @Override
    public Class<?> getObjectType() {
        // The class is resolved once and then reused. If this runs before setBeanClassLoader, the
        // class from the default loader stays cached.
        if (beanClass != null) {
            return beanClass;
        }
        try {
            Class<?> resolvedClass = ClassUtils.forName(className, beanClassLoader);
            beanClass = resolvedClass;
            return resolvedClass;
        } catch (ClassNotFoundException e) {
            // A name that cannot be resolved surfaces as GeneralBusinessException, both here and
            // from createInstance.
            throw new GeneralBusinessException(e);
        }
    }

    @Override
    protected IndexSchemaFactory createInstance() throws Exception {
        // If the named class does not implement IndexSchemaFactory, this cast throws
        // ClassCastException.
        return (IndexSchemaFactory) getObjectType().newInstance();
    }

    @Override
    public void setBeanClassLoader(ClassLoader beanClassLoader) {
        super.setBeanClassLoader(beanClassLoader);
        // The loader is kept locally because getObjectType resolves the class with this field.
        this.beanClassLoader = beanClassLoader;
    }
}
