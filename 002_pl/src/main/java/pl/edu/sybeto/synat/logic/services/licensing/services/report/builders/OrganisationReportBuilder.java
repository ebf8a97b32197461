/*
 * Builds organisation-aggregated reports, with one item for each run of consecutive downloads
 * belonging to the same organisation. It fills the AbstractReportBuilder hooks: it creates the
 * empty report, matches items on organisation equality, creates items carrying the organisation,
 * and sorts downloads so that each organisation's downloads arrive together.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services.report.builders;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableOrganisationReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableOrganisationReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;

/**
 * {@link ReportBuilder} for Organisation report
 */
@Component
public class OrganisationReportBuilder extends AbstractReportBuilder<PersistableOrganisationReport, PersistableOrganisationReportItem> {

    @Override
    protected PersistableOrganisationReport createReportInternal(GenerateReportRequest reportRequest) {
        return new PersistableOrganisationReport();
    }

    @Override
    public ReportAggregation getSupportedAggregationType() {
        return ReportAggregation.ORGANISATION;
    }

    @Override
    public boolean itemMatches(PersistableOrganisationReportItem item, PersistablePublicationDownload download) {
        // Equality of the organisation objects decides whether updateItem keeps counting into the
        // current item or starts a new one.
        return item.getOrganisation().equals(download.getOrganisation());
    }

    @Override
    protected PersistableOrganisationReportItem createNewItem(PersistableOrganisationReport report, PersistablePublicationDownload download) {
        // Sets the back-reference and adds the item to the report's item list, so the report owns
        // every item created here.
        PersistableOrganisationReportItem item = new PersistableOrganisationReportItem();
        item.setReport(report);
        report.getReportItems().add(item);
        item.setOrganisation(download.getOrganisation());
        return item;
    }

    @Override
    public Sort createSort() {
        // Ordering by organisation.id groups each organisation's downloads, because updateItem
        // compares each download only with the previous item. The id order then makes processing
        // within an organisation repeatable.
        List<Sort.Order> orders = new ArrayList<Sort.Order>();
        orders.add(new Sort.Order(Sort.Direction.ASC, "organisation.id"));
        orders.add(new Sort.Order(Sort.Direction.ASC, "id"));
        return new Sort(orders);
    }

}
