/*
 * Converts requests to XStream XML encoded as UTF-8 bytes and back, reusing one XStream instance.
 */
package pl.edu.sybeto.synat.ui.user.actions.serializer;

import com.thoughtworks.xstream.XStream;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;

/** Turns a confirmable action request into XML text and back. */
public class ConfirmableActionRequestSerializer {
	private final XStream xStream = new XStream();

	public byte[] serialize(ConfirmableActionRequest request) {
		return xStream.toXML(request).getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	public ConfirmableActionRequest deserialize(byte[] input) {
		// The cast fails with ClassCastException when the XML describes another type.
		return (ConfirmableActionRequest) xStream.fromXML(new String(input, java.nio.charset.StandardCharsets.UTF_8));
	}
}
