/*
 * Creates State objects by reflection through the public no-argument constructor of the given
 * class, which is looked up once in the constructor.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.state;

import java.lang.reflect.Constructor;

import org.springframework.beans.BeanUtils;

import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.ConfigurationException;

public class ReflectionProcessorStateFactory<T extends State> implements StateFactory<T> {

    private final Constructor<T> constructor;

    public ReflectionProcessorStateFactory(Class<T> stateClass) {
        try {
            this.constructor = stateClass.getConstructor();
        } catch (NoSuchMethodException | SecurityException e) {
            // A class without a public no-argument constructor fails at configuration time.
            throw new ConfigurationException(e);
        }
    }

    @Override
    public T createState() {
        // Each call returns a new instance.
        return BeanUtils.instantiateClass(constructor);
    }

}
