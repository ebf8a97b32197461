package pl.edu.sybeto.synat.services.process.tutorial.node;

import java.util.Set;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;
import pl.edu.sybeto.synat.services.process.stats.error.fatality.InterruptProcessingException;

/**
 * Prints auxiliary parameter on various subjects.
 */
public class AuxParamsPrinterNode implements ProcessingNode<Object, Object> {

	/** List of aux parameter names supposed to be injected in this node. */
	Set<String> paramsToBeHandled;
	
	/** If set to true, in case of parameter handled is not found in ctx, exception is throws. */
	boolean breakWhenParamNotFound = true;
	
	/**
	 * Prints to standard output aux param of specified key. If not found in 
	 * context and breakWhenParamNotFound is true, exception is thrown.
	 * </p>
	 * Note, this node as many others, passes the input to output, allowing other
	 * nodes to use the stored values.
	 *
	 * @see pl.edu.sybeto.synat.services.process.node.ProcessingNode#process(java.lang.Object, pl.edu.sybeto.synat.services.process.context.ProcessContext)
	 */
	@Override
	public Object process(Object input, ProcessContext ctx) {
		// A null or empty set makes this node a pure pass-through.
		if (paramsToBeHandled != null && !paramsToBeHandled.isEmpty()) {
			
			for (String currentParam : paramsToBeHandled) {
				if (ctx.containsAuxParam(currentParam)) {
					// A parameter present with a null value would make getClass throw here.
					System.out.println("found param " + currentParam + " value: " + ctx.getAuxParam(currentParam) + " of class: " + ctx.getAuxParam(currentParam).getClass());
				} else if (breakWhenParamNotFound) {
					// Parameters are checked in set iteration order, so earlier ones may already
					// be printed when this aborts processing.
					throw new InterruptProcessingException("no param found: " + currentParam);
				}
			}
		}
		return input;
	}

	/** Sets names of params processed by this node. */
	public void setParamsToBeHandled(Set<String> paramsToBeHandled) {
		this.paramsToBeHandled = paramsToBeHandled;
	}

	/** Sets break trigger */
	public void setBreakWhenParamNotFound(boolean breakWhenParamNotFound) {
		this.breakWhenParamNotFound = breakWhenParamNotFound;
	}

}
