/*
 * Fetches container information over HTTP: after a base URL and a RestTemplate are set,
 * getContainerInformation sends a GET to the container info path under that base and maps the
 * response body to a ContainerInformation.
 */
package pl.edu.sybeto.synat.api.services.rest;

import java.net.URI;

import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.connector.ServiceRestClient;
import pl.edu.sybeto.synat.api.services.container.ServiceContainer;
import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;

public class ServiceContainerRestClient implements ServiceContainer, ServiceRestClient {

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
    public ContainerInformation getContainerInformation() {
        URI url = URI.create(baseUrl+"/container/info/container");
        return restTemplate.getForObject(url, ContainerInformation.class);
    }
}
