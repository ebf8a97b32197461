/*
 * Builds IP-aggregated reports, with one item for each run of consecutive downloads from the same
 * IP address. It plugs into AbstractReportBuilder by creating the empty report, matching items on
 * IP only, and sorting downloads so that each address's downloads come together.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services.report.builders;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableIpReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableIpReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;

/**
 * {@link ReportBuilder} for IP report
 */
@Component
public class IpReportBuilder extends AbstractReportBuilder<PersistableIpReport, PersistableIpReportItem> {

    @Override
    protected PersistableIpReport createReportInternal(GenerateReportRequest reportRequest) {
        return new PersistableIpReport();
    }

    @Override
    public ReportAggregation getSupportedAggregationType() {
        return ReportAggregation.IP;
    }

    @Override
    public boolean itemMatches(PersistableIpReportItem item, PersistablePublicationDownload download) {
        // Matching compares only IP, so a later download from the same address but a different
        // organisation is counted in this item.
        return item.getIp().equals(download.getIp());
    }

    @Override
    protected PersistableIpReportItem createNewItem(PersistableIpReport report, PersistablePublicationDownload download) {
        // The item is attached to the report in both directions. It keeps the organisation of the
        // first download that created it.
        PersistableIpReportItem item = new PersistableIpReportItem();
        item.setReport(report);
        report.getReportItems().add(item);
        item.setOrganisation(download.getOrganisation());
        item.setIp(download.getIp());
        return item;
    }

    @Override
    public Sort createSort() {
        // Sorting by ip first makes each address's downloads consecutive, which updateItem needs
        // because it compares only with the last item. organisation.id and then id fix the order
        // within an address.
        List<Sort.Order> orders = new ArrayList<Sort.Order>();
        orders.add(new Sort.Order(Sort.Direction.ASC, "ip"));
        orders.add(new Sort.Order(Sort.Direction.ASC, "organisation.id"));
        orders.add(new Sort.Order(Sort.Direction.ASC, "id"));
        return new Sort(orders);
    }

}
