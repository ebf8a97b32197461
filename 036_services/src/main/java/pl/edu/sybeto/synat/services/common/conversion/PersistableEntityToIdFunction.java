/*
 * Maps a persistable entity to its id for Guava transforms, passing null through so a null element
 * becomes a null id.
 */
package pl.edu.sybeto.synat.services.common.conversion;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

public class PersistableEntityToIdFunction implements Function<PersistableEntity, Long> {

	@Override
	public Long apply(PersistableEntity input) {
		return input != null ? input.getId() : null;
	}
}
