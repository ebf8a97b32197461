/*
 * Manages a service's database schema as a collection of change-sets, built once by a
 * ChangeSetFactory in the constructor. Initialization and upgrade both walk the collection in its
 * iteration order and apply each change-set that is not excluded and not already applied.
 * Validation walks the same order and stops at the first missing change-set; dropping walks a
 * reversed copy. Exclusion is matched against getDescription(), so descriptions act as the
 * identifiers passed to setExcluded.
 */
package pl.edu.sybeto.synat.services.common.sql.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.services.common.sql.ChangeSet;
import pl.edu.sybeto.synat.services.common.sql.ChangeSetFactory;

public class SqlSchemaManager implements ServiceResourceLifecycleAware {

	private static final Logger log = LoggerFactory.getLogger(SqlSchemaManager.class);
	/**
	 * The identifier of the service, which uses SQL schema generate by this manager.
	 */
	String owningService;

	private final JdbcOperations jdbc;

	private final Collection<ChangeSet> changeSets;
	
	private String[] excluded;

	public SqlSchemaManager(JdbcOperations simpleJdbcOperations, ChangeSetFactory schemaChangeFactory, 
			String owningService) {
		this.owningService = owningService;

		this.jdbc = simpleJdbcOperations;
		// Every lifecycle method iterates this same collection, so its iteration order is the
		// order in which changes are checked and applied.
		this.changeSets = schemaChangeFactory.build();
	}

	/**
	 * {@inheritDoc} Change sets that are excluded or already applied are skipped.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void initializeResources() {
		log.info("Initializing database schema for the service {}", owningService);
		// An exception from apply ends the loop, so change-sets after the failing one are left
		// unapplied for this run.
		for (ChangeSet changeSet : changeSets) {
			if (!isExcluded(changeSet)) {
				if (changeSet.alreadyApplied(jdbc)) {
					log.info("Changeset {} already applied", changeSet.getDescription());
					continue;
				} else {
					log.info("Applying change {}", changeSet.getDescription());
					changeSet.apply(jdbc);
				}
			}
		}
	}

	/**
	 * {@inheritDoc} Change sets that are excluded or already applied are skipped.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void upgradeResources() {
		log.info("Upgrading database schema for the service {}", owningService);

		for (ChangeSet change : changeSets) {
			if (!isExcluded(change) && !change.alreadyApplied(jdbc)) {
				log.info("Applying change {}", change.getDescription());
				change.apply(jdbc);
			}
		}
	}

	@Override
	@Transactional(readOnly = true)
	public ResourcesValidationResult validateResources() {
		log.info("Validating database schema for the service {}", owningService);
		// Cleared only after a non-excluded change-set passes its check. For A, B, C with A
		// applied and B not, the result is NEEDS_UPGRADE; if A itself is missing, it is
		// NOT_INITIALIZED even when B and C are applied.
		boolean wasFirst = true;
		if (changeSets == null)
			return new ResourcesValidationResult(ResourcesValidationResult.RESULT.UNEXPECTED_LACK_OF_CHANGE_SETS,
					new String[0]);

		for (ChangeSet change : changeSets) {
			// sprawdz czy w bazie sa wszystkie tabele dla danego kontekstu,
			if (isExcluded(change))
				continue;
			else if (!change.alreadyApplied(jdbc)) {
				return new ResourcesValidationResult(wasFirst ? ResourcesValidationResult.RESULT.NOT_INITIALIZED
						: ResourcesValidationResult.RESULT.NEEDS_UPGRADE, new String[] { "The change "
						+ change.getDescription() + " hasn't been applied." });
			}
			wasFirst = false;
		}

		// Also reached when the collection is empty or every change-set is excluded.
		return new ResourcesValidationResult(ResourcesValidationResult.RESULT.VALID, new String[0]);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void dropResources() {
		log.info("Drop database schema for the service {}", owningService);

		// Reversing a copy keeps the shared collection in apply order for the other methods.
		List<ChangeSet> changeSetsForDrop = new ArrayList<ChangeSet>(changeSets);
		// later changes are dropped before the ones they were applied on top of
		Collections.reverse(changeSetsForDrop);
		
		for (ChangeSet change : changeSetsForDrop) {
            // drop runs without an alreadyApplied check, so each non-excluded rollback script is
            // executed whether or not its change is present.
            if (!isExcluded(change)) {
                log.info("Applying change {}", change.getDescription());
                change.drop(jdbc);
            }
		}
	}
	
	protected boolean isExcluded(ChangeSet change) {
		// A null array excludes nothing; otherwise the description must equal an entry exactly.
		return excluded != null && ArrayUtils.contains(excluded, change.getDescription());
	}
	
	// Injectable setter
	public void setExcluded(String... args) {
		this.excluded = args;
	}
}
