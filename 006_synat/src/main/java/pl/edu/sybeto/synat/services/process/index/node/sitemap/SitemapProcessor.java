/*
 * Turns one full-text search result into a sitemap entry. The location is the base url followed by
 * the document id. The change frequency and priority depend on the dataset and
 * content-availability fields. The last-modified date comes from a timestamp field, or is the
 * current time when that field is missing.
 */
package pl.edu.sybeto.synat.services.process.index.node.sitemap;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;

/**
 * Node transform FulltextSearchResult into single url in sitemap file.
 */
public class SitemapProcessor implements ItemProcessor<FulltextSearchResult,Sitemap> {

    private String baseUrl;

    @Override
    public Sitemap process(FulltextSearchResult item) throws Exception {
        Sitemap sitemap = new Sitemap();
        // Plain concatenation, so baseUrl must end with whatever separator the document id needs.
        sitemap.setLoc(this.baseUrl + item.getDocId());
        processModificationDate(item, sitemap);
        processFreq(item, sitemap);
        processPriority(item, sitemap);

        return sitemap;
    }

    private void processFreq(FulltextSearchResult item, Sitemap sitemap) {
        String dataset = getField("dataset", item);

        // A missing or blank dataset counts as not infona and gets WEEKLY.
        if (StringUtils.equalsIgnoreCase(dataset, "infona")) {
            sitemap.setChangeFreq(SitemapChangeFreq.DAILY);
        } else {
            sitemap.setChangeFreq(SitemapChangeFreq.WEEKLY);
        }
    }

    private void processPriority(FulltextSearchResult item, Sitemap sitemap) {
        String dataset = getField("dataset", item);

        // The base is 0.6 for infona and 0.5 otherwise, before the availability adjustment below.
        if (StringUtils.equalsIgnoreCase(dataset, "infona")) {
            sitemap.setPriority(0.6);
        } else {
            sitemap.setPriority(0.5);
        }

        // The field name is used exactly as spelled here, and it must match the index field.
        String contentAvailability = getField("contentAvailaibility", item);
        if (StringUtils.isNotBlank(contentAvailability)) {
            // Boolean.valueOf is true only for "true" in any case, so any other non-blank value
            // lowers the priority. For example, infona with "true" gives about 0.7, and another
            // dataset with "no" gives about 0.4.
            Double increasePriority = Boolean.valueOf(contentAvailability) ? 0.1d : -0.1d;
            sitemap.setPriority(sitemap.getPriority() + increasePriority);
        }

    }

    private String getField(String fieldName, FulltextSearchResult item) {
        ResultField field = item.getField(fieldName);

        // Only the first value of a multi-valued field is used, and a blank first value is treated
        // the same as an absent field.
        if (field != null && StringUtils.isNotBlank(field.getValues()[0])) {
            return field.getValues()[0];
        }
        return null;
    }

    private void processModificationDate(FulltextSearchResult item, Sitemap sitemap) {
        String modificationDateString = getField("contentLastModificationTimestamp", item);

        DateTime modificationDate;
        if (StringUtils.isNotBlank(modificationDateString)) {
            // A non-blank value that is not an ISO date makes the parser throw, so process fails
            // for this item.
            modificationDate = ISODateTimeFormat.dateTimeParser().parseDateTime(modificationDateString);
        } else {
            modificationDate = DateTime.now();
        }

        sitemap.setLastMod(modificationDate);
    }

    @Required
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
