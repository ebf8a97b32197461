/*
 * Supplies export settings. Ports, host name and service name are looked up in the configuration
 * node on every call, under the keys defined in ExportConfig. The HTTP context is the servlet
 * context path, captured when the container calls setServletContext.
 */
package pl.edu.sybeto.synat.container.exporter;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

public class ExportConfigurationImpl implements ExportConfig, ServletContextAware {

    private ConfigurationNode configurationNode;
    
    private String contextPath;
    
    public void setConfigurationNode(ConfigurationNode configurationNode) {
        this.configurationNode = configurationNode;
    }

    @Override
    public int getRmiRegistryPort() {
        return configurationNode.getInt(PROPERTY_KEY_RMI_REGISTRY_PORT);
    }

    @Override
    public String getHostName() {
        return configurationNode.getString(PROPERTY_KEY_HOSTNAME);
    }

    @Override
    public int getHttpPort() {
        return configurationNode.getInt(PROPERTY_KEY_HTTP_PORT);
    }

    @Override
    public String getHttpContext() {
        // Null until setServletContext has been called.
        return contextPath;
    }

    @Override
    public String getServiceName() {
        return configurationNode.getString(PROPERTY_KEY_SERVICE_NAME);
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.contextPath = servletContext.getContextPath();
    }

}
