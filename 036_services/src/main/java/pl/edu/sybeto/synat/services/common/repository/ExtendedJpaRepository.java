/*
 * Declares a repository base type that adds entity-manager operations, version lookup, proxy
 * unwrapping and write-locked reads to the standard JPA and specification-query methods.
 */
package pl.edu.sybeto.synat.services.common.repository;

import java.io.Serializable;
import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.repository.NoRepositoryBean;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Kept out of bean creation so Spring Data uses it only as a base for concrete repository
 * interfaces.
 */
@NoRepositoryBean
public interface ExtendedJpaRepository<T extends PersistableEntity, ID extends Serializable> extends JpaRepository<T, ID>, JpaSpecificationExecutor<T> {

    void detach(T entity);

    void refresh(T entity);

    T merge(T entity);

    T getRequestedVersion(ID id, Integer version);

    T deproxy(T entity);

    /**
     * Both locked reads take a pessimistic write lock on the rows they load.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    T findOnePessimistic(ID id);

    @Lock(LockModeType.PESSIMISTIC_WRITE)
    List<T> findAllPessimistic(Specification<T> spec);
}
