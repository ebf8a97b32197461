/*
 * Builds a separate Spring context for a YADDA data source and exposes the catalog and archive
 * facades found in it. The context is loaded from datasourceConfigLocation, gets
 * descriptorLocation as a placeholder value, and uses the surrounding application context as its
 * parent. It is built either at once by the two-argument constructor, or by Spring through the
 * setters and then afterPropertiesSet.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.Assert;

import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;

public class YaddaDatasourceProvider implements InitializingBean, ApplicationContextAware, CatalogFacadeProvider, ArchiveFacadeProvider {

    protected ICatalogFacade<String> catalogFacade;
    private IArchiveFacade2 archiveFacade;

    private ApplicationContext applicationContext;

    private String datasourceConfigLocation;
    
    private String descriptorLocation;

    public YaddaDatasourceProvider() {
    }

    /**
     * Outside Spring, setApplicationContext has not run yet, so the child context here is created
     * with a null parent.
     */
    public YaddaDatasourceProvider(String datasourceConfigLocation, String descriptorLocation) {
        this.datasourceConfigLocation = datasourceConfigLocation;
        this.descriptorLocation = descriptorLocation;
        initCatalog();
    }
    
    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls setApplicationContext before afterPropertiesSet, so the parent context is
        // already set when initCatalog runs.
        Assert.notNull(datasourceConfigLocation);
        Assert.notNull(descriptorLocation);
        initCatalog();
    }

    private void initCatalog() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(applicationContext);
        context.setConfigLocation(datasourceConfigLocation);

        Properties properties = new Properties();
        properties.put(YaddaImporterConstants.CTX_KEY_DESCRIPTOR_LOCATION, descriptorLocation);
        PropertyPlaceholderConfigurer configurer = new PropertyPlaceholderConfigurer();
        // Placeholders other than the descriptor one are left as written instead of failing the
        // refresh.
        configurer.setIgnoreUnresolvablePlaceholders(true);
        configurer.setProperties(properties);

        context.addBeanFactoryPostProcessor(configurer);
        // refresh loads the configuration and creates its singletons. The lookups by type below
        // need exactly one bean of each type in the new context.
        context.refresh();

        catalogFacade = context.getBean(ICatalogFacade.class);
        archiveFacade = context.getBean(IArchiveFacade2.class);
    }

    @Override
    public IArchiveFacade2 getArchiveFacade() {
        return archiveFacade;
    }

    @Override
    public ICatalogFacade<String> getCatalogFacade() {
        return catalogFacade;
    }
    
    public void setDescriptorLocation(String descriptorLocation) {
        this.descriptorLocation = descriptorLocation;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public void setDatasourceConfigLocation(String datasourceConfigLocation) {
        this.datasourceConfigLocation = datasourceConfigLocation;
    }
}
