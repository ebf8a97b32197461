/*
 * Supplies the JMX locations of a remote JMS broker as RemoteLocation entries: one for the
 * configured destination and one for the broker itself, both pointing at the same remote URL and
 * named from a shared object-name prefix. With a blank remote URL it returns no locations.
 * afterPropertiesSet requires jmsConfig, which the destination entry reads, and
 * getLocalManagersQuery returns null.
 */
package pl.edu.sybeto.synat.services.jms;

import java.util.ArrayList;
import java.util.Collection;

import javax.management.QueryExp;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.services.jmx.RemoteLocation;
import pl.edu.sybeto.synat.services.jmx.ServiceManagerLocations;

public class RemoteJmsServiceManagerLocations implements ServiceManagerLocations, InitializingBean {
    
    private String remoteUrl;
    private String objectNamePrefix;
    private JmsBrokerDeployerConfig jmsConfig;
    
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
    public void setObjectNamePrefix(String objectNamePrefix) {
        this.objectNamePrefix = objectNamePrefix;
    }
    public void setJmsConfig(JmsBrokerDeployerConfig jmsConfig) {
        this.jmsConfig = jmsConfig;
    }

    @Override
    public Collection<? extends RemoteLocation> getRemoteLocations() {
        Collection<RemoteLocation> locations = new ArrayList<RemoteLocation>();
        // A null, empty or whitespace-only URL yields an empty list, so no remote lookup takes
        // place.
        if (StringUtils.isNotBlank(remoteUrl)) {
            locations.add(createDestinationSpecificLocation());
            locations.add(createBrokerLocation());
        }
        return locations;
    }
    
    private RemoteLocation createBrokerLocation() {

        // For example, a prefix of "domain:Name=b" gives "domain:Name=b,Type=Broker".
        final String objectName = objectNamePrefix + ",Type=Broker";
        RemoteLocation remoteLocation = new RemoteLocation();
        remoteLocation.setIdentifier(objectName);
        remoteLocation.setType("Broker");
        remoteLocation.setUrl(remoteUrl);
        return remoteLocation;
    }  
    
    private RemoteLocation createDestinationSpecificLocation() {

        final String destinationName = jmsConfig.getDestinationName();
        
        // capitalize upper-cases only the first character, so a type of "queue" becomes "Queue" in
        // the object name.
        final String destinationType = StringUtils.capitalize(jmsConfig.getDestinationType());

        // For example, type "queue" and name "events" give prefix +
        // ",Type=Queue,Destination=events", and the location type "Queue:events".
        final String objectName = objectNamePrefix + ",Type=" + destinationType + ",Destination=" + destinationName;
        RemoteLocation remoteLocation = new RemoteLocation();
        remoteLocation.setIdentifier(objectName);
        remoteLocation.setType(destinationType+":"+destinationName);
        remoteLocation.setUrl(remoteUrl);
        return remoteLocation;
    }
    @Override
    public void afterPropertiesSet() throws Exception {
        // Checked at startup because createDestinationSpecificLocation dereferences jmsConfig
        // whenever a remote URL is set.
        Assert.notNull(jmsConfig, "JmsConfig must be not null");
    }
    @Override
    public QueryExp getLocalManagersQuery() {
        return null;
    }
}
