package pl.edu.sybeto.synat.services.remoting.api.http.proxy;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Converts the arguments of a call before it proceeds and its return value after, where the
 * converters apply (streams sent over HTTP alongside remote calls).
 */
public abstract class AbstractStreamingResourceInterceptor implements MethodInterceptor {

	protected abstract Converter getArgumentConverter();

	protected abstract Converter getReturnValueConverter();

	/**
	 * Arguments are replaced in the invocation's own array, which the AOP Alliance contract allows
	 * as the way to change what proceed passes on.
	 */
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Object[] arguments = invocation.getArguments();
		Converter argumentConverter = getArgumentConverter();
		for (int i = 0; i < arguments.length; i++) {
			// Null arguments reach isApplicable too, and so does a null result below.
			if (argumentConverter.isApplicable(arguments[i])) {
				arguments[i] = argumentConverter.convert(arguments[i]);
			}
		}
		// The return value is converted only after the call completes. An exception from proceed
		// passes through unconverted.
		Object result = invocation.proceed();
		Converter returnValueConverter = getReturnValueConverter();
		return returnValueConverter.isApplicable(result) ? returnValueConverter.convert(result) : result;
	}
}
