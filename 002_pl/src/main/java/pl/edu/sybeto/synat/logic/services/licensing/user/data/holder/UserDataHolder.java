package pl.edu.sybeto.synat.logic.services.licensing.user.data.holder;

/**
 * Data of the user of the current request that license resolvers look at.
 */
public interface UserDataHolder {

    /** IP address the request came from, or null when unknown. */
    String getIP();
}
