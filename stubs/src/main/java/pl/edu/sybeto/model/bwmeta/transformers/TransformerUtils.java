/* Stand-in for the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.transformers;

/** Looks up the hints handed to a reader or writer. */
public final class TransformerUtils {

	private TransformerUtils() {
	}

	/** The first hint of this class, or null. */
	public static Object getHint(Object[] hints, Class<?> hintClass) {
		if (hints != null) {
			for (Object h : hints) {
				if (hintClass.isInstance(h)) {
					return h;
				}
			}
		}
		return null;
	}

	/** Whether one of the hints equals this one. */
	public static boolean containsHint(Object[] hints, Object hint) {
		if (hints != null) {
			for (Object h : hints) {
				if (hint == null ? h == null : hint.equals(h)) {
					return true;
				}
			}
		}
		return false;
	}
}
