/*
 * Checks how StoreCatalog and StoreRecordFactory handle dates. The first test uses a stub
 * YElementReader that records the conditions of each first-page listing and returns an empty page.
 * With seconds granularity, full datetimes reach the reader once and the empty result ends in
 * NoItemsMatchException. Day dates are refused with BadArgumentException before any reader call.
 * The second test sets a far-west default zone and expects UTC datestamps.
 */
package pl.edu.sybeto.synat.oaiserver.catalog;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.testng.annotations.Test;

import ORG.oclc.oai.server.verb.BadArgumentException;
import ORG.oclc.oai.server.verb.NoItemsMatchException;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.common.ListingResult;

public class StoreCatalogTest {

	@Test
	public void listIdentifiersReadsDatesInConfiguredGranularity() throws Exception {
		Properties properties = new Properties();
		properties.setProperty("AbstractCatalog.granularity", "YYYY-MM-DDThh:mm:ssZ");
		StoreCatalog catalog = new StoreCatalog(properties);
		final List<YRecordConditions> asked = new ArrayList<YRecordConditions>();
		catalog.setElementReader(new YElementReader() {
			public ElementInfo fetchYElement(String oaiIdentifier) {
				return null;
			}

			public ElementInfo fetchYElement(String oaiIdentifier, String version) {
				return null;
			}

			public ListingResult<String> listIdentifiers(YRecordConditions conditions, int listSize) {
				asked.add(conditions);
				// An empty list, a null token and a count of 0 form the empty first page that
				// leads to NoItemsMatchException.
				return new ListingResult<String>(Collections.<String> emptyList(), null, 0);
			}

			public ListingResult<String> listIdentifiers(YRecordConditions conditions, String token, int listSize) {
				return new ListingResult<String>(Collections.<String> emptyList(), null, 0);
			}
		});

		try {
			catalog.listIdentifiers("2010-01-01T00:00:00Z", "2011-01-01T00:00:00Z", null, "oai_dc");
			throw new AssertionError("no items expected");
		} catch (NoItemsMatchException e) {
			assertEquals(asked.size(), 1);
		}
		try {
			catalog.listIdentifiers("2010-01-01", "2011-01-01", null, "oai_dc");
			throw new AssertionError("day dates accepted at seconds granularity");
		} catch (BadArgumentException e) {
			// The count is still 1, which shows that the dates were refused before the reader was
			// asked.
			assertEquals(asked.size(), 1);
		}
	}

	@Test
	public void datestampsAreInUtcWhateverTheServerZone() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so the finally restores it for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
		try {
			// Epoch 0 would read 1969-12-31T14:00:00 in Honolulu (UTC-10), so the expected
			// 1970-01-01T00:00:00Z shows the datestamp is written in UTC.
			assertEquals(new StoreRecordFactory(new HashMap()).getDatestamp(new ElementInfo(new Date(0), null, false)), "1970-01-01T00:00:00Z");
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
