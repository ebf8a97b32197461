package pl.edu.sybeto.synat.services.common.sql.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.simple.SimpleJdbcOperations;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult.RESULT;
import pl.edu.sybeto.synat.services.common.sql.ChangeSet;
import pl.edu.sybeto.synat.services.common.sql.ChangeSetFactory;

/**
 * A simple bean storing a list {@link ChangeSet}s and allowing to manage a database with these objects, i.e.
 * validating if the database is in the relevant state, creating the relevant state, dropping the state etc.
 * 
 * @see ChangeSet
 */
public class SqlSchemaManager implements ServiceResourceLifecycleAware {

    private static final Logger log = LoggerFactory.getLogger(SqlSchemaManager.class);

    String owningService;
    private SimpleJdbcOperations jdbc;
    private Collection<ChangeSet> changeSets;
    private String[] excluded;

 /**
     * Creates a configured manager.
     * 
     * @param simpleJdbcOperations JdbcTemplate encapsulating the target database
     * @param schemaChangeFactory {@link ChangeSetFactory} creating {@link ChangeSet}s controlled by this manager
     * @param owningService Name of the service being controlled by this manager
     */
    public SqlSchemaManager(SimpleJdbcOperations simpleJdbcOperations, ChangeSetFactory schemaChangeFactory, 
            String owningService) {
        this.owningService = owningService;
        this.jdbc = simpleJdbcOperations;
        // The change sets are built once. Their iteration order is the order in which they are
        // checked and applied.
        changeSets = schemaChangeFactory.build();
    }

    @Override
    @Transactional
    public void initializeResources() {
        log.info("Initializing database schema for the service {}", owningService);
        for (ChangeSet changeSet : changeSets) {
            if (!isExcluded(changeSet)) {
                // Both initialisation and upgrade skip excluded and already-applied sets and apply
                // the rest in order. They differ only in logging.
                if (changeSet.alreadyApplied(jdbc)) {
                    log.info("Changeset {} already applied", changeSet.getDescription());
                } else {
                    log.info("Applying change {}", changeSet.getDescription());
                    changeSet.apply(jdbc);
                }
            }
        }
    }

    @Override
    @Transactional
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
    @Transactional(readOnly=true)
    public ResourcesValidationResult validateResources() {
        log.info("Validating database schema for the service {}", owningService);
        // Stays true until a non-excluded set has been found applied. This tells a fresh schema
        // apart from a partly upgraded one.
        boolean wasFirst = true;
        // This null check appears only here. The other lifecycle methods iterate changeSets
        // directly.
        if (changeSets == null) {
            return new ResourcesValidationResult(RESULT.UNEXPECTED_LACK_OF_CHANGE_SETS, new String[0]);
        }
        for (ChangeSet change : changeSets) {
            if (!isExcluded(change)) {
                if (!change.alreadyApplied(jdbc)) {
                    // Only the first unapplied set is reported. With three sets where the first
                    // two are applied, the result is NEEDS_UPGRADE. If the first is unapplied, it
                    // is NOT_INITIALIZED.
                    return new ResourcesValidationResult(wasFirst ? RESULT.NOT_INITIALIZED
                            : RESULT.NEEDS_UPGRADE, 
                            new String[]{"The change " + change.getDescription() + " hasn't been applied."});
                }
                wasFirst=false;
            }
        }
        return new ResourcesValidationResult(RESULT.VALID, new String[0]);
    }
    

    @Override
    public void dropResources() {
        log.info("Upgrading database schema for the service {}", owningService);
        // The list is copied so reversing it does not reorder the shared collection. Sets are
        // dropped last-first, and drop runs without checking alreadyApplied.
        List<ChangeSet> changeSetsForDrop=new ArrayList<ChangeSet>(changeSets);
        Collections.reverse(changeSetsForDrop);
        for (ChangeSet change : changeSetsForDrop) {
            if (!isExcluded(change)) {
                log.info("Applying change {}", change.getDescription());
                change.drop(jdbc);
            }
        }
    }


    /**
     * Returns true if the provided {@link ChangeSet} should be ignored by this manager.
     * 
     * @param change ChangeSet to test
     * @return true if the provided {@link ChangeSet} should be ignored
     */
    protected boolean isExcluded(ChangeSet change) {
        // Exclusion matches the description text exactly. A null array means nothing is excluded.
        return excluded != null && ArrayUtils.contains(excluded, change.getDescription());
    }

    public void setExcluded(String... args) {
        // This replaces any earlier list. Calling it with no arguments gives an empty array, so
        // nothing is excluded.
        this.excluded = args;
    }

}
