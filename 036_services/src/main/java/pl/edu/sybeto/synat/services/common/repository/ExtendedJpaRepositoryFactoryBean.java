/*
 * Builds a JpaRepositoryFactory whose two hooks make the same test: does the repository interface
 * extend ExtendedJpaRepository? If it does, the instance built is an ExtendedJpaRepositoryImpl
 * over the domain type's entity information, and the reported base class is that implementation.
 * If not, both hooks defer to the plain factory. Because both hooks make the same test, the
 * instance returned and the class reported always agree.
 */
package pl.edu.sybeto.synat.services.common.repository;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Repository factory bean (jpa:repositories factory-class) whose repositories of an
 * ExtendedJpaRepository are ExtendedJpaRepositoryImpl; the other repositories stay plain.
 */
public class ExtendedJpaRepositoryFactoryBean<R extends JpaRepository<T, ID>, T, ID extends Serializable> extends JpaRepositoryFactoryBean<R, T, ID> {

	/**
	 * Called by the factory bean with its entity manager. It returns an anonymous subclass, so
	 * only the two overridden hooks differ from the plain factory.
	 */
	@Override
	protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
		return new JpaRepositoryFactory(entityManager) {

			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			protected <E, K extends Serializable> SimpleJpaRepository<?, ?> getTargetRepository(RepositoryMetadata metadata, EntityManager em) {
				// The test is on the repository interface, not the entity, so the same entity can
				// still have plain repositories.
				if (!ExtendedJpaRepository.class.isAssignableFrom(metadata.getRepositoryInterface())) {
					return super.getTargetRepository(metadata, em);
				}
				// A raw cast of the domain type lets the untyped entity information be fetched.
				JpaEntityInformation<?, Serializable> information = getEntityInformation((Class) metadata.getDomainType());
				// Both generic casts are unchecked: they compile, but nothing is checked at
				// runtime.
				return new ExtendedJpaRepositoryImpl((JpaEntityInformation<PersistableEntity, ?>) (JpaEntityInformation) information, em);
			}

			@Override
			protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
				// Keep this test identical to the one in getTargetRepository.
				return ExtendedJpaRepository.class.isAssignableFrom(metadata.getRepositoryInterface()) ? ExtendedJpaRepositoryImpl.class
						: super.getRepositoryBaseClass(metadata);
			}
		};
	}
}
