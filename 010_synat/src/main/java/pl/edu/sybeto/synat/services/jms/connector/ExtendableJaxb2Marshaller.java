/*
 * Marshals and unmarshals XML by delegating to a Jaxb2Marshaller that is rebuilt whenever new
 * classes are registered. The delegate is only created in addClassesToBound, so that call must
 * come before any marshal, unmarshal or supports call.
 */
package pl.edu.sybeto.synat.services.jms.connector;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

public class ExtendableJaxb2Marshaller implements Marshaller, Unmarshaller{

	/**
	 * Volatile so that threads which marshal without taking the lock see the most recently rebuilt
	 * delegate.
	 */
	private volatile Jaxb2Marshaller jaxb2Marshaller;

	private final Set<Class<?>> classesToBound = new HashSet<Class<?>>();
	
	private final Object recreateLock = new Object();
	
	@Override
	public boolean supports(Class<?> clazz) {
		return jaxb2Marshaller.supports(clazz);
	}

	@Override
	public void marshal(Object graph, Result result) throws IOException, XmlMappingException {
		jaxb2Marshaller.marshal(graph, result);
	}

	@Override
	public Object unmarshal(Source source) throws IOException, XmlMappingException {
		return jaxb2Marshaller.unmarshal(source);
	}

	/**
	 * Registers the given classes and rebuilds the inner marshaller when any of them was new.
	 */
	public void addClassesToBound(Class<?>[] supportedClasses) {
		synchronized (recreateLock) {
			boolean needsRecreate= false;
			for (Class<?> clazz : supportedClasses) {
				if (!classesToBound.contains(clazz)){
					classesToBound.add(clazz);
					needsRecreate=true;
				}
			}
			// Example: with {A} bound, adding {A, B} registers B and rebuilds with {A, B}; adding
			// {A} again keeps the current delegate.
			if (needsRecreate){
				Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
				marshaller.setClassesToBeBound(classesToBound.toArray(new Class<?>[classesToBound.size()]));
				jaxb2Marshaller= marshaller;				
			}
		}
	}

}
