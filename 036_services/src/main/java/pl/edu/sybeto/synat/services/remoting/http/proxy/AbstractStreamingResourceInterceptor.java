package pl.edu.sybeto.synat.services.remoting.http.proxy;

/**
 * The streaming interceptor of the host side, with the converters of this package.
 */
public abstract class AbstractStreamingResourceInterceptor extends
		pl.edu.sybeto.synat.services.remoting.api.http.proxy.AbstractStreamingResourceInterceptor {

	/**
	 * Converter here is this package's own type, and implementations must return it.
	 */
	@Override
	protected abstract Converter getArgumentConverter();

	@Override
	protected abstract Converter getReturnValueConverter();
}
