package pl.edu.sybeto.synat.logic.services.user.profile.converters.db.mapping;

import java.util.Set;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileCustomProperty;

/**
 * Turns the value of one user profile property into the stored property rows; the profile
 * transformer sets their key and profile.
 */
public interface DomainToDBTransformFunction<T> extends Function<T, Set<DBUserProfileCustomProperty>> {
}
