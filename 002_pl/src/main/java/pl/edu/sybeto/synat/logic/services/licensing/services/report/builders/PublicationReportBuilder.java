/*
 * Builds publication-aggregated reports, with one item for each run of consecutive downloads of
 * the same publication, identified by bwmetaId. On top of the shared flow in
 * AbstractReportBuilder, it copies the publication's identifiers and name into each new item. For
 * book-section downloads it also copies the ISBN fields and level. Downloads are sorted by
 * bwmetaId so that each publication's downloads are counted in one item.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services.report.builders;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableBookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;

/**
 * {@link ReportBuilder} for Publication report
 */
@Component
public class PublicationReportBuilder extends AbstractReportBuilder<PersistablePublicationReport, PersistablePublicationReportItem> {

    @Override
    protected PersistablePublicationReport createReportInternal(GenerateReportRequest reportRequest) {
        return new PersistablePublicationReport();
    }

    @Override
    public ReportAggregation getSupportedAggregationType() {
        return ReportAggregation.PUBLICATION;
    }

    @Override
    public boolean itemMatches(PersistablePublicationReportItem item, PersistablePublicationDownload download) {
        // Matching uses bwmetaId alone. The other metadata are taken from the first download of
        // each run and are not compared.
        return item.getBwmetaId().equals(download.getBwmetaId());
    }

    @Override
    protected PersistablePublicationReportItem createNewItem(PersistablePublicationReport report, PersistablePublicationDownload download) {
        // Adds the item to the report and copies the descriptive fields from the download that
        // starts the item. The publisher is taken from the download's collection name.
        PersistablePublicationReportItem item = new PersistablePublicationReportItem();
        item.setReport(report);
        report.getReportItems().add(item);

        item.setBwmetaId(download.getBwmetaId());
        item.setDoi(download.getDoi());
        item.setEissn(download.getEissn());
        item.setIssn(download.getIssn());
        item.setName(download.getName());
        item.setPublisher(download.getCollection().getName());

        // Only book-section downloads carry eisbn, isbn and level. For any other download type
        // these fields are left as the new item has them.
        if (download instanceof PersistableBookSectionDownload) {
            PersistableBookSectionDownload bookSectionDownload = (PersistableBookSectionDownload) download;
            item.setEisbn(bookSectionDownload.getEisbn());
            item.setIsbn(bookSectionDownload.getIsbn());
            item.setLevel(bookSectionDownload.getLevel());
        }

        return item;
    }

    @Override
    public Sort createSort() {
        // bwmetaId first puts each publication's downloads next to each other, as updateItem
        // requires. id then orders downloads within a publication.
        List<Sort.Order> orders = new ArrayList<Sort.Order>();
        orders.add(new Sort.Order(Sort.Direction.ASC, "bwmetaId"));
        orders.add(new Sort.Order(Sort.Direction.ASC, "id"));
        return new Sort(orders);
    }

}
