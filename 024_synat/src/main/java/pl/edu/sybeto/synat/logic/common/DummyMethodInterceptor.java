package pl.edu.sybeto.synat.logic.common;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/** Ends the advice chain of a proxy that has no target: the call returns null, or the zero value of a primitive result. */
public class DummyMethodInterceptor implements MethodInterceptor {
	@Override
	public Object invoke(MethodInvocation invocation) {
		Class<?> type = invocation.getMethod().getReturnType();
		// Object and void results get null; a primitive result gets a boxed zero instead, because
		// null cannot be unboxed to a primitive.
		if (!type.isPrimitive() || type == void.class) {
			return null;
		}
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return Character.valueOf((char) 0);
		}
		if (type == long.class) {
			return 0L;
		}
		if (type == double.class) {
			return 0d;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == short.class) {
			return (short) 0;
		}
		if (type == byte.class) {
			return (byte) 0;
		}
		// Only int is left; each box matches its type exactly, so a long result never gets an
		// Integer.
		return 0;
	}
}
