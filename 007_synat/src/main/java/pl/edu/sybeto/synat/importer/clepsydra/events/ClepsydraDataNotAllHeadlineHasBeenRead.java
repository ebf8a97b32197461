package pl.edu.sybeto.synat.importer.clepsydra.events;

import java.util.Arrays;

/**
 * Exception throwing when you try to get element how isn't still in memory 
 * 
 */
public class ClepsydraDataNotAllHeadlineHasBeenRead extends ClepsydraException {

    private static final long serialVersionUID = 1L;

	public ClepsydraDataNotAllHeadlineHasBeenRead(String message, Throwable cause) {
		super(message, cause);
	}

	public ClepsydraDataNotAllHeadlineHasBeenRead(String message, String... tags) {
		// The tags are appended to the message in Arrays.toString form, e.g. "msg[a, b]".
		super(message + Arrays.toString(tags));
	}

	public ClepsydraDataNotAllHeadlineHasBeenRead(Throwable cause) {
		super(cause);
	}

}
