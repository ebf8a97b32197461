/*
 * Stores, lists and deletes licensing collections and their elements, translating between API
 * beans and their persistent entities. Save methods load the stored entity for the given id and
 * version, or start a new one when there is no id, copy the editable fields onto it, flush it and
 * map the result back with Dozer. List methods turn the query into a page request plus a
 * specification and map the resulting page. The class-level transaction annotation makes every
 * public method run inside a Spring transaction.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services;

import com.google.common.base.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.services.licensing.CollectionManagementService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElement;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollectionElement;
import pl.edu.sybeto.synat.logic.services.licensing.repository.CollectionElementRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.CollectionRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.CollectionElementSpecification;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.CollectionSpecification;

/**
 * Marked primary so it is the injected bean when other implementations of the same interface
 * exist.
 */
@Component
@Transactional
@Primary
public class CollectionManagementServiceImpl implements CollectionManagementService {

	@Autowired
	private CollectionRepository collectionRepository;

	@Autowired
	private CollectionElementRepository collectionElementRepository;

	private Function<PersistableCollection, Collection> collectionMapping = new DozerMappingFunction<>(Collection.class);
	private PageToPageFunction<PersistableCollection, Collection> collectionPageMapping = new PageToPageFunction<>(Collection.class);

	private Function<PersistableCollectionElement, CollectionElement> collectionElementMapping = new DozerMappingFunction<>(CollectionElement.class);
	private PageToPageFunction<PersistableCollectionElement, CollectionElement> collectionElementPageMapping = new PageToPageFunction<>(CollectionElement.class);

	private final QueryToPageRequestFunction queryTransform = new QueryToPageRequestFunction();

	@Override
	public CollectionElement saveCollectionElement(Long collectionId, CollectionElement collectionElement) {
		// getOne returns a lazy reference rather than loading the collection, which is enough to
		// set the association on the element.
		PersistableCollection collection = collectionRepository.getOne(collectionId);
		PersistableCollectionElement dbCollectioneElement;
		if (collectionElement.getId() != null) {
			// An existing element is fetched through the repository's id-and-version lookup,
			// passing the version the caller holds.
			dbCollectioneElement = collectionElementRepository.getRequestedVersion(collectionElement.getId(), collectionElement.getVersion());
		} else {
			dbCollectioneElement = new PersistableCollectionElement();
		}
		// Only these six fields are copied; any other field on the incoming bean, including its
		// version, is not written on save.
		dbCollectioneElement.setCollection(collection);
		dbCollectioneElement.setElementType(collectionElement.getElementType());
		dbCollectioneElement.setFrom(collectionElement.getFrom());
		dbCollectioneElement.setGracePeriod(collectionElement.getGracePeriod());
		dbCollectioneElement.setName(collectionElement.getName());
		dbCollectioneElement.setTo(collectionElement.getTo());
		// saveAndFlush writes to the database at once, so constraint errors surface inside this
		// call and the returned bean reflects the stored state, such as a generated id.
		return collectionElementMapping.apply(collectionElementRepository.saveAndFlush(dbCollectioneElement));
	}

	@Override
	public void removeCollectionElement(CollectionElement collectionElement) {
		// Deletion also goes through the id-and-version lookup, so the caller must pass the
		// element's id and the version it holds.
		PersistableCollectionElement dbCollectioneElement = collectionElementRepository.getRequestedVersion(collectionElement.getId(), collectionElement.getVersion());
		collectionElementRepository.delete(dbCollectioneElement);
	}

	@Override
	public Page<CollectionElement> fetchCollectionElements(CollectionElementQuery query) {
		// The page request is derived from the query and the specification from its filter fields;
		// the repository page is then converted element by element to API beans.
		PageRequest pageRequest = queryTransform.apply(query);
		return collectionElementPageMapping.apply(collectionElementRepository.findAll(new CollectionElementSpecification(query), pageRequest));
	}

	@Override
	public Collection saveCollection(Collection collection) {
		PersistableCollection dbCollection;
		if (collection.getId() != null) {
			dbCollection = collectionRepository.getRequestedVersion(collection.getId(), collection.getVersion());
		} else {
			dbCollection = new PersistableCollection();
		}
		// As with elements, only name, both descriptions and the Infona flag are copied from the
		// incoming bean.
		dbCollection.setDescription(collection.getDescription());
		dbCollection.setDescriptionEn(collection.getDescriptionEn());
		dbCollection.setName(collection.getName());
		dbCollection.setInfonaSupported(collection.isInfonaSupported());
		return collectionMapping.apply(collectionRepository.saveAndFlush(dbCollection));
	}

	@Override
	public Page<Collection> fetchCollections(CollectionQuery query) {
		PageRequest pageRequest = queryTransform.apply(query);
		CollectionSpecification specification = new CollectionSpecification(query);
		return collectionPageMapping.apply(collectionRepository.findAll(specification, pageRequest));
	}

	@Override
	public void removeCollection(Collection collection) {
		PersistableCollection persistableCollection = collectionRepository.getRequestedVersion(collection.getId(), collection.getVersion());
		collectionRepository.delete(persistableCollection);
	}

}
