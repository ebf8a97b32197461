/*
 * Drives the console's web layer through a shared MockMvc with an admin session, checking Groovy
 * scripts, organisation groups, licensing reports and their Excel output. A report is started by
 * posting to the execute endpoint, which redirects to its details page. Its Excel is fetched by
 * swapping "details" for "generate" in that URL and is read with POI. One test stores journal
 * downloads directly through repositories taken from the console context, then reads the sheet's
 * totals row to check that the end date counts as a whole day. Script output appears only after
 * the script has run, so that test polls the script page.
 */
package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.LocalDateTime;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableJournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationContentType;
import pl.edu.sybeto.synat.logic.services.licensing.repository.CollectionRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.report.PublicationDownloadRepository;

/** Groovy scripts and licensing (reports, Excel) through the console's context. */
public class ConsoleScriptsLicensingTest {

	/**
	 * Each test object takes its MockMvc and session from ConsoleMvc, and every request below
	 * carries this session.
	 */
	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	/** A script runs and shows its output; a script that does not parse shows the parser's message. */
	@Test
	public void runsAGroovyScript() throws Exception {
		String location = mvc.perform(fileUpload("/scripts/new").session(admin).param("name", "hello").param("input", "println 'hello console'"))
				.andReturn().getResponse().getRedirectedUrl();
		// The upload answers with a redirect to the new script's page. The second argument of
		// assertTrue is the failure message, so a wrong URL is printed.
		assertTrue(location.startsWith("/scripts/script/"), location);
		String page = "";
		// Polls at most 50 times with 100 ms pauses, about five seconds in all, and stops as soon
		// as the output shows.
		for (int i = 0; i < 50 && !page.contains("hello console"); i++) {
			Thread.sleep(100);
			page = mvc.perform(get(location).session(admin)).andReturn().getResponse().getContentAsString();
		}
		assertTrue(page.contains("hello console"), page);
		// An unbalanced parenthesis does not parse, so the answer is a page carrying the parser's
		// message instead of a redirect.
		mvc.perform(fileUpload("/scripts/new").session(admin).param("name", "bad").param("input", "println ("))
				.andExpect(content().string(containsString("unexpected token")));
	}

	/** An organisation group is saved and listed, its report downloads as Excel; a nameless one is refused. */
	@Test
	public void savesAnOrganisationGroupAndItsReport() throws Exception {
		// A valid group is saved and answered with a redirect to its view page. The URL is kept to
		// read the new id from.
		String location = mvc.perform(post("/licensing/organisation_group/save").session(admin).param("actionType", "add")
				.param("name", "Test universities").param("type", "CONSORTIUM").param("accessType", "INTERNAL")).andExpect(redirectedUrlPattern("/licensing/organisation_group/view/*"))
				.andReturn().getResponse().getRedirectedUrl();
		mvc.perform(get("/licensing/organisation_group/list").session(admin)).andExpect(content().string(containsString("Test universities")));
		// Takes the id from the last path segment of the redirect, e.g.
		// "/licensing/organisation_group/view/42" gives "42".
		String id = location.substring(location.lastIndexOf('/') + 1);
		// The content type is matched only on the substring "excel", so any type containing it
		// passes.
		mvc.perform(post("/licensing/organisation_group/" + id + "/raport/excel").session(admin).param("name", "true"))
				.andExpect(header().string("Content-Type", containsString("excel")));
		mvc.perform(get("/licensing/reports/list").session(admin)).andExpect(content().string(containsString("reports")));
		// A group with an empty name is not saved; the form comes back with a "required" message
		// instead of a redirect.
		mvc.perform(post("/licensing/organisation_group/save").session(admin).param("actionType", "add").param("name", ""))
				.andExpect(content().string(containsString("required")));
	}

	/** Each report's page shows that report, not another. */
	@Test
	public void showsEachReportOnItsPage() throws Exception {
		String journal = newReport("JOURNAL");
		String book = newReport("BOOK");
		// Each page must name its own type and not the other's, so a details page showing the
		// wrong report fails one of the two checks.
		mvc.perform(get(journal).session(admin)).andExpect(content().string(allOf(containsString("JOURNAL"), not(containsString("BOOK")))));
		mvc.perform(get(book).session(admin)).andExpect(content().string(allOf(containsString("BOOK"), not(containsString("JOURNAL")))));
	}

	/** The Excel of a report carries the labels of the console's message bundle. */
	@Test
	public void labelsTheExcelOfAReport() throws Exception {
		String details = newReport("JOURNAL");
		// The generate URL is derived from the details URL, e.g. "/licensing/reports/details/7"
		// becomes "/licensing/reports/generate/7".
		byte[] excel = mvc.perform(get(details.replace("details", "generate")).session(admin)).andReturn().getResponse().getContentAsByteArray();
		Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(excel)).getSheetAt(0);
		// Row 0 of the first sheet holds the report title, and row 7 the column heads, whose first
		// cell is "Journal".
		assertEquals(sheet.getRow(0).getCell(0).getStringCellValue(), "Journal report");
		assertEquals(sheet.getRow(7).getCell(0).getStringCellValue(), "Journal");
		// the row of totals right under the column heads
		assertEquals(sheet.getRow(8).getCell(0).getStringCellValue(), "Total for all journals");
	}

	/** The end date is a day of the report, so a download at its noon counts; one of the day after does not. */
	@Test
	public void countsTheDownloadsOfTheEndDate() throws Exception {
		PersistableCollection collection = new PersistableCollection();
		collection.setName("End date journals");
		collection = ConsoleMvc.bean(CollectionRepository.class).save(collection);
		// Two downloads of the same element: one at noon on 30 November, the end date used below,
		// and one at noon on 1 December.
		for (LocalDateTime date : new LocalDateTime[] { new LocalDateTime(2026, 11, 30, 12, 0), new LocalDateTime(2026, 12, 1, 12, 0) }) {
			PersistableJournalDownload download = new PersistableJournalDownload();
			download.setBwmetaId("bwmeta1.element.end-date");
			download.setContentType(PublicationContentType.PDF);
			download.setCollection(collection);
			download.setDownloadDate(date.toDate());
			ConsoleMvc.bean(PublicationDownloadRepository.class).save(download);
		}
		// Both ranges end on 30 November, so only the noon download counts, giving 1.0 each time.
		// A one-day range of the 30th would give 0.0 if the end date were exclusive, and 2.0 if
		// the 1 December download leaked in.
		assertEquals(totalOf(collection.getId(), "2026-11-01", "2026-11-30"), 1.0);
		assertEquals(totalOf(collection.getId(), "2026-11-30", "2026-11-30"), 1.0);
	}

	/** The row of totals' "Reporting period total" of a journal report on one collection, from its Excel. */
	private double totalOf(Long collectionId, String from, String to) throws Exception {
		String details = mvc.perform(post("/licensing/reports/execute").session(admin).param("reportType", "JOURNAL").param("reportAggregation", "PUBLICATION")
				.param("intervalFrom", from).param("intervalTo", to).param("collectionIds", collectionId.toString())).andReturn().getResponse().getRedirectedUrl();
		byte[] excel = mvc.perform(get(details.replace("details", "generate")).session(admin)).andReturn().getResponse().getContentAsByteArray();
		// Row 8 is the totals row and column 7 its "Reporting period total", read as a number.
		return new XSSFWorkbook(new ByteArrayInputStream(excel)).getSheetAt(0).getRow(8).getCell(7).getNumericCellValue();
	}

	/**
	 * Starts a journal or book report aggregated by publication, from 2020-01-01 with no end date
	 * or collections, and returns the details URL. A missing redirect fails the test at once.
	 */
	private String newReport(String type) throws Exception {
		return mvc.perform(post("/licensing/reports/execute").session(admin).param("reportType", type).param("reportAggregation", "PUBLICATION")
				.param("intervalFrom", "2020-01-01")).andExpect(redirectedUrlPattern("/licensing/reports/details/*")).andReturn().getResponse().getRedirectedUrl();
	}
}
