package pl.edu.sybeto.synat.logic.index;

import java.util.Random;

public class FieldUtils {
	private static final String RANDOM_FIELD_PREFIX = "random___";

	private static final Random RANDOM = new Random();

	private FieldUtils() {
	}

	/** A random-order field with a fresh seed, so each call sorts the results anew. */
	public static String getNameOfFieldRandom() {
		// The bound keeps the seed between 0 and Integer.MAX_VALUE - 1, never negative.
		return RANDOM_FIELD_PREFIX + RANDOM.nextInt(Integer.MAX_VALUE);
	}
}
