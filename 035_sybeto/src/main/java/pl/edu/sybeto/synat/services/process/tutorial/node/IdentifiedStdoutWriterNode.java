package pl.edu.sybeto.synat.services.process.tutorial.node;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.WriterNode;

/**
 * Identifies received data prints to standard output.
 */
public class IdentifiedStdoutWriterNode implements WriterNode<Object> {

	/** Identity associated with this node.*/
	protected String identity;
	
	/**
	 * Prints to standard output. Wites node idendtity to standard output.
	 *
	 * @see pl.edu.sybeto.synat.services.process.node.WriterNode#store(java.lang.Object, pl.edu.sybeto.synat.services.process.context.ProcessContext)
	 */
	@Override
	public void store(Object data, ProcessContext ctx) {
		// Data is printed with its toString, so FileStatistics input also prints its own timestamp
		// line first.
		System.out.println("[" + identity + "] received data: " + data);

	}

	/** Sets node identity. */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

}
