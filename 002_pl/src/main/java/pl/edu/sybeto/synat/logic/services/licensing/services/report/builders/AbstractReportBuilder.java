/*
 * Turns a report request and a stream of publication downloads into a persistable report with
 * per-key items and monthly counts. createReport lets the subclass make an empty report, then
 * resolves the request's organisation, collection and organisation group ids through the
 * repositories and copies the interval, type and aggregation. updateItem is then called once per
 * download, passing back the item it last returned. It reuses that item when itemMatches accepts
 * the download and otherwise asks the subclass for a new one. Each download is counted both in
 * that item and in the report's total item.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services.report.builders;

import org.joda.time.YearMonth;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableMonthItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.repository.CollectionRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationGroupRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationRepository;

/**
 * {@link ReportBuilder} implementation with common functionality shared by concrete implementations
 * 
 * @param <R>
 *            report type
 * @param <I>
 *            report item type
 */
public abstract class AbstractReportBuilder<R extends PersistableAbstractReport<I>, I extends PersistableAbstractReportItem<R>> implements ReportBuilder<R, I> {

    /**
     * Repositories used only by createReport to turn the request's ids into entities; Spring
     * injects them, so the builder must be a managed bean before createReport is called.
     */
    @Autowired
    protected OrganisationRepository      organisationRepository;

    @Autowired
    protected CollectionRepository        collectionRepository;

    @Autowired
    protected OrganisationGroupRepository organisationGroupRepository;

    /**
     * Returns the empty concrete report that createReport then fills with entities, interval, type
     * and aggregation.
     */
    protected abstract R createReportInternal(GenerateReportRequest reportRequest);

    /**
     * Create new report item
     * 
     * @param report
     *            report to which item will belong
     * @param download
     *            download which is represented by item
     * @return new report item
     */
    protected abstract I createNewItem(R report, PersistablePublicationDownload download);

    /**
     * In updateItem, true means the download is added to lastItem, and false starts a new item.
     */
    @Override
    public abstract boolean itemMatches(I item, PersistablePublicationDownload download);

    @Override
    public final R createReport(GenerateReportRequest reportRequest) {
        R report = createReportInternal(reportRequest);

        for (Long organisationId : reportRequest.getOrganisationIds()) {
            report.getOrganisations().add(organisationRepository.findOne(organisationId));
        }
        for (Long collectionId : reportRequest.getCollectionIds()) {
            report.getCollections().add(collectionRepository.findOne(collectionId));
        }
        for (Long organisationGroupId : reportRequest.getOrganisationGroupIds()) {
            report.getOrganisationGroups().add(organisationGroupRepository.findOne(organisationGroupId));
        }

        report.setIntervalFrom(reportRequest.getIntervalFrom());
        report.setIntervalTo(reportRequest.getIntervalTo());
        report.setType(reportRequest.getReportType());
        report.setAggregation(reportRequest.getReportAggregation());
        return report;
    }

    @Override
    public final I updateItem(PersistableAbstractReport<?> report, I lastItem, PersistablePublicationDownload download) {
        // Because of erasure this cast is not checked at runtime, so the caller must pass a report
        // of this builder's type R.
        @SuppressWarnings("unchecked")
        R currentReport = (R) report;
        // Only the previous item is compared, so downloads with the same key must arrive one after
        // another, in the createSort order; otherwise a second item for the same key is created.
        if (lastItem == null || !itemMatches(lastItem, download)) {
            lastItem = createNewItem(currentReport, download);
        }
        // Every download is counted twice: once in its own item and once in the report-wide total
        // item, so the total item sums all items.
        incrementReportItem(lastItem, download);
        incrementReportItem(report.getTotalReportItem(), download);
        return lastItem;
    }

    private void incrementReportItem(PersistableAbstractReportItem<?> item, PersistablePublicationDownload download) {
        // There is no default branch: a content type other than HTML or PDF raises only the total
        // and the month count. For example, a PDF download on an item with htmlTotal 2 and total 5
        // leaves htmlTotal 2 and sets pdfTotal +1 and total 6.
        switch (download.getContentType()) {
        case HTML:
            item.setHtmlTotal(item.getHtmlTotal() + 1);
            break;
        case PDF:
            item.setPdfTotal(item.getPdfTotal() + 1);
            break;
        }
        item.setTotal(item.getTotal() + 1);
        incrementMonthItem(item, download);
    }

    private void incrementMonthItem(PersistableAbstractReportItem<?> item, PersistablePublicationDownload download) {
        PersistableMonthItem monthItem = getMonthItem(download, item);
        monthItem.setCount(monthItem.getCount() + 1);
    }

    /**
     * Searches the item's month counts linearly for the year and month of the download date and
     * returns the first match.
     */
    private PersistableMonthItem getMonthItem(PersistablePublicationDownload download, PersistableAbstractReportItem<?> item) {
        YearMonth yearMonth = new YearMonth(download.getDownloadDate());

        for (PersistableMonthItem monthItem : item.getMonthCounts()) {
            YearMonth itemYearMonth = new YearMonth(monthItem.getYear(), monthItem.getMonth());
            if (itemYearMonth.equals(yearMonth))
                return monthItem;
        }

        // If no month matches, a new month item is linked to the item and added to it, so the next
        // download in that month finds it.
        PersistableMonthItem monthItem = new PersistableMonthItem();
        monthItem.setReportItem(item);
        monthItem.setMonth(yearMonth.getMonthOfYear());
        monthItem.setYear(yearMonth.getYear());
        item.getMonthCounts().add(monthItem);
        return monthItem;
    }

}
