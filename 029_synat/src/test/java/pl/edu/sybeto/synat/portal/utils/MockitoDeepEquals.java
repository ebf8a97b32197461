package pl.edu.sybeto.synat.portal.utils;

import org.mockito.ArgumentMatcher;
import org.mockito.Matchers;
import org.unitils.reflectionassert.ReflectionComparatorFactory;

/**
 * Mockito argument matcher that compares an argument with the expected object field by field.
 */
public final class MockitoDeepEquals {

	private MockitoDeepEquals() {
	}

	/**
	 * Matchers.argThat registers the matcher and returns a placeholder, so call this only inside
	 * when(...) or verify(...). The argument matches when its fields equal the expected object's.
	 */
	public static <T> T deepEq(final T expected) {
		return Matchers.argThat(new ArgumentMatcher<T>() {
			@Override
			public boolean matches(Object actual) {
				return ReflectionComparatorFactory.createRefectionComparator().isEqual(expected, actual);
			}
		});
	}
}
