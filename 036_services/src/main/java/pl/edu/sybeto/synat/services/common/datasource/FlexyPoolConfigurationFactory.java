/*
 * Builds a FlexyPool configuration around a target data source and pool adapter factory, naming it
 * after the local service deployed in the Spring context. Spring injects the context through
 * setApplicationContext before getObject runs, and getObject relies on it to resolve the name.
 * Each call to getObject builds a new configuration with Codahale metrics attached.
 */
package pl.edu.sybeto.synat.services.common.datasource;

import com.vladmihalcea.flexypool.adaptor.PoolAdapterFactory;
import com.vladmihalcea.flexypool.config.Configuration;
import com.vladmihalcea.flexypool.metric.codahale.CodahaleMetrics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import pl.edu.sybeto.synat.api.services.LocalService;

/**
 * Creates a FlexyPool configuration bean.
 */
public class FlexyPoolConfigurationFactory<T extends DataSource> implements FactoryBean<Configuration<T>>,
        ApplicationContextAware {

    private final T targetDataSource;

    private final PoolAdapterFactory<T> poolAdapterFactory;

    private ApplicationContext applicationContext;

    public FlexyPoolConfigurationFactory(T targetDataSource, PoolAdapterFactory<T> poolAdapterFactory) {
        this.targetDataSource = targetDataSource;
        this.poolAdapterFactory = poolAdapterFactory;
    }

    /**
     * Returns the first non-blank candidate in stream order, or empty when every candidate is
     * blank or null.
     */
    private Optional<String> getName(Stream<String> possibleNames) {
        return possibleNames.filter(v -> StringUtils.isNotBlank(v)).findFirst();
    }

    /**
     * Prefers the service type reported by a LocalService bean; only if each of these is blank
     * does it fall back to the bean names, and then to "unknown" when no LocalService bean yields
     * a usable name.
     */
    private String getName() {
        Collection<LocalService> localServices = applicationContext.getBeansOfType(LocalService.class).values();
        Optional<String> possibleName = getName(localServices.stream().map(ls -> ls.getServiceType()));
        if (possibleName.isPresent()) {
            return possibleName.get();
        }
        possibleName = getName(Arrays.stream(applicationContext.getBeanNamesForType(LocalService.class)));
        return possibleName.orElse("unknown");
    }

    @Override
    public Configuration<T> getObject() throws Exception {
        String uniqueName = getName();
        Configuration.Builder<T> builder = new Configuration.Builder(uniqueName, targetDataSource,
                poolAdapterFactory);

        builder.setMetricsFactory(CodahaleMetrics.FACTORY);

        return builder.build();
    }

    @Override
    public Class<?> getObjectType() {
        return Configuration.class;
    }

    @Override
    public boolean isSingleton() {
        // Not a singleton, so the context calls getObject for each request and the name lookup
        // runs again each time.
        return false;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}
