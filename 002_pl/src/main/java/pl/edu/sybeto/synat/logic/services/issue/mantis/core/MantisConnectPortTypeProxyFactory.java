/*
 * Supplies pool entries for Apache Commons Pool. create builds a MantisConnectLocator with the
 * account set, asks it for the port at the endpoint and wraps that port in a proxy holding the
 * same credentials. wrap puts each proxy in a DefaultPooledObject, so the pool can track whether
 * it is borrowed or idle.
 */
package pl.edu.sybeto.synat.logic.services.issue.mantis.core;

import java.net.URL;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

import biz.futureware.mantisconnect.MantisConnectLocator;

/**
 * Makes the proxies of the Mantis port (at the endpoint address, signed in as the account) for a
 * pool.
 */
public class MantisConnectPortTypeProxyFactory extends BasePooledObjectFactory<MantisConnectPortTypeProxy> {

    private final URL endpoint;

    private final String username;

    private final String password;

    public MantisConnectPortTypeProxyFactory(URL endpoint, String username, String password) {
        this.endpoint = endpoint;
        this.username = username;
        this.password = password;
    }

    @Override
    public MantisConnectPortTypeProxy create() {
        MantisConnectLocator locator = new MantisConnectLocator();
        // The credentials go both to the locator and into the proxy, which repeats them in every
        // SOAP call.
        locator.setAccount(username, password);
        return new MantisConnectPortTypeProxy(locator.getMantisConnectPort(endpoint), username, password);
    }

    @Override
    public PooledObject<MantisConnectPortTypeProxy> wrap(MantisConnectPortTypeProxy proxy) {
        return new DefaultPooledObject<MantisConnectPortTypeProxy>(proxy);
    }
}
