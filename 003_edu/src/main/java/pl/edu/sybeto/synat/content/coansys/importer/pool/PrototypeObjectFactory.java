package pl.edu.sybeto.synat.content.coansys.importer.pool;

import java.io.Closeable;
import java.util.function.Consumer;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 
 * A factory that is able to create prototype-scoped beans. Default constructor informs about a bean name and bean
 * type.
 * On construction spring's application context is used to create appropriate bean.
 * 
 *
 * @param <T> type of a bean that will be used as a prototype
 */
public class PrototypeObjectFactory<T> extends BasePooledObjectFactory<T> implements ApplicationContextAware {

    private ApplicationContext context;
    private final String prototypeBeanName;
    private final Class<T> clz;
    private Consumer<T> postProcessor;

    /**
     * A default constructor that provides the class and name of prototype-scoped bean
     * 
     * @param prototypeBeanName the prototype bean name
     * @param clz the prototype bean type
     */
    public PrototypeObjectFactory(String prototypeBeanName, Class<T> clz) {
        super();
        this.prototypeBeanName = prototypeBeanName;
        this.clz = clz;
    }

    @Override
    public T create() throws Exception {
        // The bean must be prototype-scoped, otherwise every pooled slot would share one instance;
        // the context must be set before the first create.
        T object = context.getBean(prototypeBeanName, clz);
        // The post-processor is optional and runs once per created object, before pooling.
        if (postProcessor != null) {
            postProcessor.accept(object);
        }
        return object;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public PooledObject<T> wrap(T obj) {
        // Closeable objects get a wrapper that closes them when the pool invalidates them; others
        // use the plain wrapper.
        if (obj instanceof Closeable) {
            return new CloseablePooledObject((Closeable) obj);
        } else {
            return new DefaultPooledObject<T>(obj);
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
    }

    /**
     * Set this before the pool creates objects; objects already created are not reprocessed.
     */
    public void setPostProcessor(Consumer<T> postProcessor) {
        this.postProcessor = postProcessor;
    }

}
