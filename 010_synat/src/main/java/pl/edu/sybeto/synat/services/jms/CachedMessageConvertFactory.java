/*
 * Hands out one shared converter per serialization type, each wrapped so that events get a source
 * service property. The converters are built in afterPropertiesSet, which must run before
 * createMessageConverter is called. XML requests register their event classes with a single
 * marshaller that every XML converter shares.
 */
package pl.edu.sybeto.synat.services.jms;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jms.support.converter.MarshallingMessageConverter;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.jms.support.converter.SimpleMessageConverter;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

public class CachedMessageConvertFactory implements MessageConverterFactory, InitializingBean {
    
    private MessageConverter simpleMessageConverter;
    
    private MessageConverter xmlMessageConverter;
    
    private ExtendableJaxb2Marshaller xmlMarshaller;

    @Override
    public void afterPropertiesSet() {
        simpleMessageConverter = new EventMessageConverter(new SimpleMessageConverter());
        xmlMarshaller = new ExtendableJaxb2Marshaller();
        xmlMessageConverter = new EventMessageConverter(new MarshallingMessageConverter(xmlMarshaller));
    }

    @Override
    public MessageConverter createMessageConverter(final JmsSerializationType serializationType, final Class<?>[] supportedEventTypes) {
        if (serializationType == JmsSerializationType.SERIALIZATION) {
            return simpleMessageConverter;
        } else if (serializationType == JmsSerializationType.XML) {
            // Classes accumulate across calls: requesting {A} and then {B} rebuilds the marshaller
            // bound to both A and B, and the same converter object is returned both times.
            xmlMarshaller.addClassesToBound(supportedEventTypes);
            return xmlMessageConverter;
        } else if (serializationType == JmsSerializationType.JSON) {
            // JSON is a declared type with no converter, so it fails like an unknown type but with
            // its own message.
            throw new GeneralServiceException("JSON converter not supported yet", serializationType);
        } else {
            throw new GeneralServiceException("converter for [{}] not found", serializationType);
        }
    }
}
