package pl.edu.sybeto.synat.logic.services.disciplines.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * The classification kept in the record store: a record an entry, its uid the entry's id, tagged
 * {@value #OBJECT_CLASS_TAG}, "parentId:" the entry one level up (none for domains) and "nameKey:" the
 * message key of its name, the name in the text part {@value #NAME_PART}. The level of an entry is its
 * depth under the domains; an entry whose parent is not in the store is left out. The names for a locale
 * come from the message source by the name key, else the stored name stays.
 */
public class StoreDisciplineService implements DisciplineService, MessageSourceAware, InitializingBean {

	public static final String OBJECT_CLASS_TAG = "objectClass:disciplineOfScience";

	public static final String PARENT_TAG = "parentId:";

	public static final String NAME_KEY_TAG = "nameKey:";

	public static final String NAME_PART = "name";

	/**
	 * Levels are depths below the domains: domain 0, field 1, discipline 2.
	 */
	private static final int DOMAIN = 0, FIELD = 1, DISCIPLINE = 2;

	private StoreClient storeClient;

	private MessageSource messageSource;

	@Override
	public List<DisciplineOfScience> getDomainsOfScience() {
		return getLevel(DOMAIN, null);
	}

	@Override
	public List<DisciplineOfScience> getDomainsOfScience(Locale locale) {
		return getLevel(DOMAIN, locale);
	}

	@Override
	public List<DisciplineOfScience> getFieldsOfScience() {
		return getLevel(FIELD, null);
	}

	@Override
	public List<DisciplineOfScience> getFieldsOfScience(Locale locale) {
		return getLevel(FIELD, locale);
	}

	@Override
	public List<DisciplineOfScience> getDisciplines() {
		return getLevel(DISCIPLINE, null);
	}

	@Override
	public List<DisciplineOfScience> getDisciplines(Locale locale) {
		return getLevel(DISCIPLINE, locale);
	}

	private List<DisciplineOfScience> getLevel(int level, Locale locale) {
		// Each call reads every record from the store again; nothing is cached.
		Map<String, DisciplineOfScience> all = readEntries();
		List<DisciplineOfScience> result = new ArrayList<DisciplineOfScience>();
		for (DisciplineOfScience entry : all.values()) {
			if (depth(entry, all) == level) {
				// With no locale, no message source or no name key, the stored name is kept.
				if (locale != null && messageSource != null && entry.getNameKey() != null) {
					// The stored name is the default when the key has no message. Entries are
					// built fresh on each call, so the change does not carry over to later calls.
					entry.setName(messageSource.getMessage(entry.getNameKey(), null, entry.getName(), locale));
				}
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * @return 0 for a domain, one more for each level down; -1 when an ancestor is missing
	 */
	private int depth(DisciplineOfScience entry, Map<String, DisciplineOfScience> all) {
		int depth = 0;
		// Walks up the parent ids counting steps, e.g. discipline to field to domain gives 2.
		for (DisciplineOfScience current = entry; current.getParentId() != null; depth++) {
			current = all.get(current.getParentId());
			// The bound also ends a parent cycle. A chain below the disciplines gives a depth no
			// level asks for, so such entries are listed nowhere.
			if (current == null || depth > DISCIPLINE) {
				return -1;
			}
		}
		return depth;
	}

	private Map<String, DisciplineOfScience> readEntries() {
		List<RecordId> ids = new ArrayList<RecordId>();
		// All ids are collected first, because fetchRecords takes them as one list.
		for (Iterator<RecordId> iterator = storeClient.listRecordIds(new RecordConditions().withTags(OBJECT_CLASS_TAG)); iterator.hasNext();) {
			ids.add(iterator.next());
		}
		Map<String, DisciplineOfScience> all = new LinkedHashMap<String, DisciplineOfScience>();
		// Returns early, so the store is never asked to fetch an empty list.
		if (ids.isEmpty()) {
			return all;
		}
		for (Record record : storeClient.fetchRecords(ids, NAME_PART)) {
			// Missing and deleted records are skipped, so their ids add no entry.
			if (record == null || record.isDeleted()) {
				continue;
			}
			// The name is null when the part is missing or is not text.
			AbstractRecordPart name = record.getPart(NAME_PART);
			DisciplineOfScience entry = new DisciplineOfScience(record.getIdentifier().getUid(),
					name instanceof TextRecordPart ? ((TextRecordPart) name).getTextContent() : null,
					ElementMetadata.findTag(PARENT_TAG, record.getTags()));
			entry.setNameKey(ElementMetadata.findTag(NAME_KEY_TAG, record.getTags()));
			// The LinkedHashMap keeps the order of the store. A record with a repeated uid
			// replaces the earlier one.
			all.put(entry.getId(), entry);
		}
		return all;
	}

	public void setStoreClient(StoreClient storeClient) {
		this.storeClient = storeClient;
	}

	@Override
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	@Override
	public void afterPropertiesSet() {
		// Only the store client is required; without a message source the stored names are used.
		Assert.notNull(storeClient, "storeClient required");
	}
}
