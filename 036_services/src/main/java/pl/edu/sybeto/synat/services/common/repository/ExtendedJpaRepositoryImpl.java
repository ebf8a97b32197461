/*
 * Implements the extended repository on Spring Data's simple JPA repository, passing detach,
 * refresh and merge straight to its entity manager; the locked finders reuse the inherited
 * queries.
 */
package pl.edu.sybeto.synat.services.common.repository;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.proxy.HibernateProxy;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

@NoRepositoryBean
public class ExtendedJpaRepositoryImpl<T extends PersistableEntity, ID extends Serializable> extends SimpleJpaRepository<T, ID> implements ExtendedJpaRepository<T, ID> {

    private final EntityManager entityManager;

    public ExtendedJpaRepositoryImpl(Class<T> domainClass, EntityManager em) {
        super(domainClass, em);
        this.entityManager = em;
    }

    public ExtendedJpaRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityManager = entityManager;
    }

    @Override
    public void detach(T entity) {
        entityManager.detach(entity);
    }

    @Override
    public void refresh(T entity) {
        entityManager.refresh(entity);
    }

    @Override
    public T merge(T entity) {
        return entityManager.merge(entity);
    }

    @Override
    public T getRequestedVersion(ID id, Integer version) {
        // The id must exist, since findOne yields null for a missing id and the following calls
        // need an entity. Detaching before setVersion keeps the change off the managed instance,
        // so the requested version reaches the persistence context only through merge.
        T versionedEntity = findOne(id);
        detach(versionedEntity);
        versionedEntity.setVersion(version);
        return merge(versionedEntity);
    }

    @Override
    public T deproxy(T entity) {
        // Unwrapping a Hibernate proxy initializes it and returns the real entity; any other
        // object, including null, comes back unchanged.
        if (entity instanceof HibernateProxy) {
            HibernateProxy proxy = (HibernateProxy) entity;
            return (T) proxy.getHibernateLazyInitializer().getImplementation();
        }
        return entity;
    }

    @Override
    public List<T> findAllPessimistic(Specification<T> spec) {
        // The lock comes from @Lock on the interface method, applied by Spring Data when the call
        // goes through the repository proxy.
        return findAll(spec);
    }

    @Override
    public T findOnePessimistic(ID id) {
        return findOne(id);
    }

}
