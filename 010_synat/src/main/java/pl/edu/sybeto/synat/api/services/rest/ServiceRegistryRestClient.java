/*
 * Looks up service descriptors in a remote registry over HTTP. Both setters must be called before
 * lookupService, which builds a URL template from the base URL, fills its four placeholders
 * through the RestTemplate and maps the response to a ServiceDescriptor.
 */
package pl.edu.sybeto.synat.api.services.rest;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.connector.ServiceRestClient;
import pl.edu.sybeto.synat.api.services.registry.ServiceQuery;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.services.remoting.api.UrlUtil;

public class ServiceRegistryRestClient implements ServiceRegistry, ServiceRestClient {

    private String baseUrl;

    private RestTemplate restTemplate;

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public ServiceDescriptor lookupService(String serviceId, String version, String clientName, String[] acceptableProtocols) {
        // RestUtils turns the protocol array into one string so that all the protocols fit the
        // single {protocols} placeholder.
        String protocolsString = RestUtils.convertProtocolArray(acceptableProtocols);
        StringBuilder url = new StringBuilder(baseUrl);
        UrlUtil.appendWithSingleSlash(url, "/registry/{serviceId}/{version}/{clientName}/{protocols}");
        String nonEmptyClientName;
        // A null, empty or whitespace-only client name would leave an empty path segment, so it is
        // sent as UNKNOWN instead.
        if (StringUtils.isBlank(clientName)){
            nonEmptyClientName = "UNKNOWN";
        } else {
            nonEmptyClientName = clientName;
        }
        // Arguments fill the placeholders by position: serviceId, version, client name, then
        // protocols.
        ServiceDescriptor serviceDescriptor = restTemplate.getForObject(url.toString(), ServiceDescriptor.class, serviceId, version, nonEmptyClientName, protocolsString);

        return serviceDescriptor;
    }

    @Override
    public List<String> queryServices(ServiceQuery query) {
        return null;
    }

    @Override
    public String getServiceId() {
        return null;
    }
}
