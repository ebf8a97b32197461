/*
 * Stores publication statistics through JPA: each PublicationStatsImport groups the
 * PublicationStats rows of one type and collection date. addStatistics merges new values into that
 * import and trims it. getLastStatistics reads the newest import of each type into sorted
 * PublicationStatistic sets. deleteObsoleteImports removes older imports of a type by id. The
 * class-level @Transactional covers every public method.
 */
package pl.edu.sybeto.synat.logic.services.statistics.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.logic.services.statistics.coansys.model.PublicationStats;
import pl.edu.sybeto.synat.logic.services.statistics.coansys.model.PublicationStatsImport;

/**
 * Publication statistics in the PUBLICATION_STATS tables. The statistics of one type collected at one
 * date form one import: adding to it replaces the rows of the same publication and period, then keeps
 * only the given number of the most used publications of each period. The last statistics of a type are
 * those of its latest import.
 */
@Transactional
public class JpaPublicationsStatsService extends ServiceBase implements PublicationsStatsService {

	@PersistenceContext
	private EntityManager entityManager;

	public JpaPublicationsStatsService() {
		super(SERVICE_TYPE, SERVICE_VERSION);
	}

	@Override
	public SortedSet<PublicationStatistic> getLastStatistics() {
		// The sets of all types are merged into one TreeSet, so of several entries that compare as
		// equal only the first one added is kept.
		SortedSet<PublicationStatistic> result = new TreeSet<PublicationStatistic>();
		for (StatisticType type : StatisticType.values()) {
			result.addAll(getLastStatistics(type));
		}
		return result;
	}

	@Override
	public SortedSet<PublicationStatistic> getLastStatistics(StatisticType type, StatisticPeriod period) {
		SortedSet<PublicationStatistic> result = new TreeSet<PublicationStatistic>();
		for (PublicationStatistic statistic : getLastStatistics(type)) {
			// Filters the newest import of the type in memory rather than in the query.
			if (statistic.getPeriod() == period) {
				result.add(statistic);
			}
		}
		return result;
	}

	@Override
	public SortedSet<PublicationStatistic> getLastStatistics(StatisticType type) {
		SortedSet<PublicationStatistic> result = new TreeSet<PublicationStatistic>();
		// Orders by newest collection date first, with the higher id breaking ties, and takes at
		// most one import; a type with no import gives an empty set.
		List<PublicationStatsImport> last = entityManager.createQuery(
				"from PublicationStatsImport where type = :type order by collectionDate desc, id desc", PublicationStatsImport.class)
				.setParameter("type", type).setMaxResults(1).getResultList();
		for (PublicationStatsImport statsImport : last) {
			for (PublicationStats stats : statsImport.getPublicationStats()) {
				PublicationStatistic statistic = new PublicationStatistic();
				statistic.setId(stats.getPublicationId());
				statistic.setPeriod(stats.getPeriod());
				// A null count reads as 0.
				statistic.setCount(stats.getCount() == null ? 0 : stats.getCount());
				result.add(statistic);
			}
		}
		return result;
	}

	@Override
	public Integer addStatistics(StatisticType type, Date importedAt, Collection<PublicationStatistic> stats, int period) {
		List<PublicationStatsImport> found = entityManager.createQuery(
				"from PublicationStatsImport where type = :type and collectionDate = :date", PublicationStatsImport.class)
				.setParameter("type", type).setParameter("date", importedAt).getResultList();
		// Reuses the import of the same type and exact date, else creates and persists one, so
		// repeated calls for one date add to a single import.
		PublicationStatsImport statsImport = found.isEmpty() ? new PublicationStatsImport() : found.get(0);
		if (found.isEmpty()) {
			statsImport.setType(type);
			statsImport.setCollectionDate(importedAt);
			entityManager.persist(statsImport);
		}
		List<PublicationStats> rows = statsImport.getPublicationStats();
		for (PublicationStatistic statistic : stats) {
			// Iterates over a copy so that removing from rows is allowed; ids match by their
			// string form, comparing String.valueOf of the stored id with the statistic id.
			for (PublicationStats row : new ArrayList<PublicationStats>(rows)) {
				if (row.getPeriod() == statistic.getPeriod() && String.valueOf(row.getPublicationId()).equals(statistic.getId())) {
					rows.remove(row);
				}
			}
			PublicationStats row = new PublicationStats();
			row.setStatsImport(statsImport);
			row.setPublicationId(statistic.getId());
			row.setPeriod(statistic.getPeriod());
			row.setCount(statistic.getCount());
			rows.add(row);
		}
		Collections.sort(rows, new java.util.Comparator<PublicationStats>() {
			@Override
			public int compare(PublicationStats a, PublicationStats b) {
				// The arguments are swapped to sort by count descending, with null counts treated
				// as 0.
				return Integer.compare(b.getCount() == null ? 0 : b.getCount(), a.getCount() == null ? 0 : a.getCount());
			}
		});
		Map<StatisticPeriod, Integer> kept = new HashMap<StatisticPeriod, Integer>();
		// The parameter period acts as a limit per period. With period 2 and counts 9, 5, 3 in one
		// period, the row with 3 is removed; a period of 0 or less removes every row.
		for (PublicationStats row : new ArrayList<PublicationStats>(rows)) {
			Integer count = kept.containsKey(row.getPeriod()) ? kept.get(row.getPeriod()) : 0;
			if (count >= period) {
				rows.remove(row);
			} else {
				kept.put(row.getPeriod(), count + 1);
			}
		}
		// Pushes the new import and the row changes to the database before the id is read.
		entityManager.flush();
		return statsImport.getId();
	}

	@Override
	public void deleteObsoleteImports(StatisticType type, Integer importId) {
		// Removes every import of the type whose id is below the given one; importId itself and
		// any higher ids stay.
		for (PublicationStatsImport statsImport : entityManager.createQuery(
				"from PublicationStatsImport where type = :type and id < :id", PublicationStatsImport.class)
				.setParameter("type", type).setParameter("id", importId).getResultList()) {
			entityManager.remove(statsImport);
		}
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}
}
