package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

/**
 * Looks up the hints handed to a reader, writer or fetch.
 */
public final class TransformerUtils {

    private TransformerUtils() {
    }

    /**
     * @return whether one of the hints equals this one
     */
    public static boolean containsHint(Object[] hints, Object hint) {
        if (hints != null) {
            for (Object h : hints) {
                // hint is dereferenced, so it must not be null. A null hints array counts as no
                // hints.
                if (hint.equals(h)) {
                    return true;
                }
            }
        }
        return false;
    }
}
