package pl.edu.sybeto.synat.services.process.tutorial.node;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.springframework.integration.core.MessageChannel;

import pl.edu.sybeto.synat.services.process.node.wrapper.ChannelResolver;
import pl.edu.sybeto.synat.services.process.stats.error.fatality.InterruptProcessingException;

/**
 * Simple routing algorithm, directing incoming messages to odd or even numbers channel.
 */
public class NumberChannelResolver implements ChannelResolver<Integer> {

	protected MessageChannel oddNumbersChannel;
	protected MessageChannel evenNumbersChannel;
	
	/**
	 * In case zero occurs, exception is thrown.
	 */
	@Override
	public Collection<String> determineTargetChannelNames(Integer payload,
			Map<String, Object> headers) throws InterruptProcessingException {
		// Unboxing a null payload throws NullPointerException before this check.
		if(payload == 0)
			throw new InterruptProcessingException("cannot determine for 0!");
		// Negative numbers route correctly too, since -3 % 2 is -1, which is not 0, and so goes to
		// the odd channel.
		if(payload % 2 == 0)
			return Arrays.asList(evenNumbersChannel.getName());
		else 
			return Arrays.asList(oddNumbersChannel.getName());
	}

	@Override
	public Collection<String> getAllTargetChannelNames() {
		return Arrays.asList(oddNumbersChannel.getName(), evenNumbersChannel.getName());
	}
	
	/** Injects channel used to send odd numbers to. */
	public void setOddNumbersChannel(MessageChannel oddNumbersChannel) {
		this.oddNumbersChannel = oddNumbersChannel;
	}

	/** Injects channel used to send even numbers to. */
	public void setEvenNumbersChannel(MessageChannel evenNumbersChannel) {
		this.evenNumbersChannel = evenNumbersChannel;
	}

}
