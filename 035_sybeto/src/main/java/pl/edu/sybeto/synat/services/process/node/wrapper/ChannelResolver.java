/*
 * Routing contract: names the channels a message goes to from its payload and headers, lists every
 * channel it can name, and may stop processing by throwing.
 */
package pl.edu.sybeto.synat.services.process.node.wrapper;

import java.util.Collection;
import java.util.Map;

import pl.edu.sybeto.synat.services.process.stats.error.fatality.InterruptProcessingException;

/**
 * Chooses the channels a message goes on to.
 */
public interface ChannelResolver<T> {

    Collection<String> determineTargetChannelNames(T payload, Map<String, Object> headers) throws InterruptProcessingException;

    Collection<String> getAllTargetChannelNames();
}
