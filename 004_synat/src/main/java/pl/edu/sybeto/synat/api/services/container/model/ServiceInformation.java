/*
 * Serializable bag of what a container reports for one service: a registry descriptor, an array of
 * manager descriptors and a state value. None of the fields has a default, so each getter returns
 * null until its setter is called.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * What a container tells about one of its services: descriptor, managers and state.
 */
public class ServiceInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private ServiceDescriptor descriptor;

	/**
	 * The array is stored and returned by reference, so changing its elements after setting it
	 * also changes this object.
	 */
	private ServiceManagerDescriptor[] managerDescriptors;

	private ServiceState state;

	public ServiceDescriptor getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(ServiceDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public ServiceManagerDescriptor[] getManagerDescriptors() {
		return managerDescriptors;
	}

	public void setManagerDescriptors(ServiceManagerDescriptor[] managerDescriptors) {
		this.managerDescriptors = managerDescriptors;
	}

	public ServiceState getState() {
		return state;
	}

	public void setState(ServiceState state) {
		this.state = state;
	}
}
