/*
 * Builds and reads download reports. generateReport takes the builder for the requested
 * aggregation and lets it create the report. It feeds the builder every matching stored download
 * in the builder's sort order, then marks the report FINISHED, saves it and maps it to a bean.
 * downloadsOf turns a report's kind, interval, organisations, groups and collections into the
 * download filter. Generation and getMostCommonSectionType both use it, so they see the same
 * downloads. fetchReports pages stored reports. fetchReportItems slices one report's row list in
 * memory.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingReportService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportItemQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.DownloadsReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableBookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableJournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportType;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.TotalReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.repository.report.PublicationDownloadRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.report.ReportRepository;
import pl.edu.sybeto.synat.logic.services.licensing.services.report.builders.ReportBuilder;

/**
 * Reports are counted from the stored downloads: the builder of the report's aggregation walks the
 * downloads of the report's interval, organisations, groups and collections (of its kind, journal or
 * book) in its order and sums them into rows.
 */
@Component
@Transactional
@Primary
@SuppressWarnings({ "rawtypes", "unchecked" })
public class LicensingReportServiceImpl implements LicensingReportService {

	@Autowired
	private ReportRepository reportRepository;

	@Autowired
	private PublicationDownloadRepository downloadRepository;

	@Autowired
	private List<ReportBuilder> builders;

	private final DozerMappingFunction<PersistableAbstractReport, DownloadsReport> reportFieldsMapping = new DozerMappingFunction<>(DownloadsReport.class);

	private final DozerMappingFunction<PersistableAbstractReportItem, TotalReportItem> totalMapping = new DozerMappingFunction<>(TotalReportItem.class);

	/** A report with its row of totals as a TotalReportItem, which the report generator prints as the totals row. */
	private final Function<PersistableAbstractReport, DownloadsReport> reportMapping = new Function<PersistableAbstractReport, DownloadsReport>() {
		@Override
		public DownloadsReport apply(PersistableAbstractReport report) {
			DownloadsReport result = reportFieldsMapping.apply(report);
			// The totals row is mapped separately and set over whatever the field mapping
			// produced, so it arrives as a TotalReportItem.
			result.setTotalReportItem(totalMapping.apply(report.getTotalReportItem()));
			return result;
		}
	};

	private final PageToPageFunction<PersistableAbstractReport, DownloadsReport> reportPageMapping = new PageToPageFunction<>(reportMapping);

	private final QueryToPageRequestFunction queryTransform = new QueryToPageRequestFunction();

	@Override
	public DownloadsReport generateReport(GenerateReportRequest request) {
		ReportBuilder builder = null;
		// The loop does not stop at the first match. If two builders report the same aggregation
		// type, the one later in the list is used.
		for (ReportBuilder candidate : builders) {
			if (candidate.getSupportedAggregationType() == request.getReportAggregation()) {
				builder = candidate;
			}
		}
		// An unsupported aggregation fails before any report is created. A null aggregation also
		// fails, unless some builder returns null.
		if (builder == null) {
			throw new GeneralServiceException("No report builder for aggregation {}", request.getReportAggregation());
		}
		PersistableAbstractReport report = builder.createReport(request);
		// The current row starts empty. updateItem receives the report, the row returned for the
		// previous download and the next download, and returns the row to carry on. The builder's
		// sort therefore decides which downloads reach it one after another.
		PersistableAbstractReportItem item = null;
		for (PersistablePublicationDownload download : downloadRepository.findAll(downloadsOf(report), builder.createSort())) {
			item = builder.updateItem(report, item, download);
		}
		// The status is set only after every download has passed through the builder, just before
		// the single save.
		report.setStatus(ReportStatus.FINISHED);
		return reportMapping.apply(reportRepository.save(report));
	}

	@Override
	@Transactional(readOnly = true)
	public Page<DownloadsReport> fetchReports(final PublicationReportQuery query) {
		Specification<PersistableAbstractReport> specification = new Specification<PersistableAbstractReport>() {
			@Override
			public Predicate toPredicate(Root<PersistableAbstractReport> root, CriteriaQuery<?> cq, CriteriaBuilder cb) {
				// Each filter is added only when set, and an empty id list counts as unset. With
				// no filters, cb.and over zero predicates is true, so every report matches.
				List<Predicate> predicates = new ArrayList<Predicate>();
				if (query.getId() != null) {
					predicates.add(cb.equal(root.get("id"), query.getId()));
				}
				if (query.getIds() != null && !query.getIds().isEmpty()) {
					predicates.add(root.get("id").in(query.getIds()));
				}
				if (query.getType() != null) {
					predicates.add(cb.equal(root.get("type"), query.getType()));
				}
				if (query.getStatus() != null) {
					predicates.add(cb.equal(root.get("status"), query.getStatus()));
				}
				return cb.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return reportPageMapping.apply(reportRepository.findAll(specification, queryTransform.apply(query)));
	}

	/** A page of the report's rows, each as the bean of its kind (e.g. a publication's row). */
	@Override
	@Transactional(readOnly = true)
	public Page<ReportItem> fetchReportItems(PublicationReportItemQuery query) {
		List<PersistableAbstractReportItem> items = reportRepository.findOne(query.getReportId()).getReportItems();
		// Page numbers start at zero, and both ends are clamped to the row count. With 25 rows and
		// pageSize 10, page 2 covers rows 20 to 24. Page 3 gives from = to = 25, an empty slice
		// rather than an error.
		int from = Math.min(items.size(), query.getPageNo() * query.getPageSize());
		int to = Math.min(items.size(), from + query.getPageSize());
		List<ReportItem> page = new ArrayList<ReportItem>();
		for (PersistableAbstractReportItem item : items.subList(from, to)) {
			page.add(toBean(item));
		}
		// The page count rounds up: 25 rows with pageSize 10 give (25 + 9) / 10 = 3 pages.
		return new Page<ReportItem>(page, (items.size() + query.getPageSize() - 1) / query.getPageSize(), query.getPageNo(),
				query.getPageSize(), (long) items.size());
	}

	/** The level (e.g. chapter) of most of the report's book section downloads; null when it has none. */
	@Override
	@Transactional(readOnly = true)
	public String getMostCommonSectionType(Long reportId) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		String result = null;
		// Reuses the report's own download filter, unsorted. A journal report matches only journal
		// downloads, which have no level, so the result is null.
		for (PersistablePublicationDownload download : downloadRepository.findAll(downloadsOf(reportRepository.findOne(reportId)))) {
			String level = download instanceof PersistableBookSectionDownload ? ((PersistableBookSectionDownload) download).getLevel() : null;
			if (level != null) {
				counts.put(level, counts.containsKey(level) ? counts.get(level) + 1 : 1);
				// Strictly greater keeps the earlier leader on a tie. For the levels chapter,
				// part, part, chapter, the result moves to part at the third download. It stays
				// part because the final 2-to-2 tie does not replace it.
				if (result == null || counts.get(level) > counts.get(result)) {
					result = level;
				}
			}
		}
		return result;
	}

	private ReportItem toBean(PersistableAbstractReportItem item) {
		// The bean class is found by name: drop the leading Persistable from the row class's
		// simple name and place the rest in ReportItem's package. A row of class
		// PersistableXyzItem becomes an XyzItem, so every row class needs a bean named this way.
		String bean = ReportItem.class.getPackage().getName() + "." + item.getClass().getSimpleName().substring("Persistable".length());
		try {
			return (ReportItem) new DozerMappingFunction<>(Class.forName(bean)).apply(item);
		} catch (ClassNotFoundException e) {
			throw new GeneralServiceException(e, "No report item bean {}", bean);
		}
	}

	private Specification<PersistablePublicationDownload> downloadsOf(final PersistableAbstractReport report) {
		return new Specification<PersistablePublicationDownload>() {
			@Override
			public Predicate toPredicate(Root<PersistablePublicationDownload> root, CriteriaQuery<?> cq, CriteriaBuilder cb) {
				List<Predicate> predicates = new ArrayList<Predicate>();
				// root.type() matches the exact entity class. BOOK reports select book section
				// downloads, and every other report type selects journal downloads.
				predicates.add(cb.equal(root.type(), report.getType() == ReportType.BOOK ? PersistableBookSectionDownload.class
						: PersistableJournalDownload.class));
				if (report.getIntervalFrom() != null) {
					predicates.add(cb.greaterThanOrEqualTo(root.<java.util.Date> get("downloadDate"), report.getIntervalFrom()));
				}
				// Any time of day on intervalTo is dropped before a day is added. An end at 15:30
				// becomes midnight of the next day, and the strict lessThan keeps every download
				// of the whole end day.
				if (report.getIntervalTo() != null) {
					// the end date is a day of the report: up to the start of the day after it
					predicates.add(cb.lessThan(root.<java.util.Date> get("downloadDate"),
							DateUtils.addDays(DateUtils.truncate(report.getIntervalTo(), Calendar.DATE), 1)));
				}
				// An empty organisation, group or collection set means no filter on that
				// dimension. A non-empty set keeps only downloads whose associated entity is in
				// it.
				if (!report.getOrganisations().isEmpty()) {
					predicates.add(root.get("organisation").in(report.getOrganisations()));
				}
				if (!report.getOrganisationGroups().isEmpty()) {
					predicates.add(root.get("organisationGroup").in(report.getOrganisationGroups()));
				}
				if (!report.getCollections().isEmpty()) {
					predicates.add(root.get("collection").in(report.getCollections()));
				}
				return cb.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
	}
}
