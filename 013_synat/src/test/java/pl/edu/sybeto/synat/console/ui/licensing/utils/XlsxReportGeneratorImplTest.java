/*
 * Builds one journal downloads report aggregated by organisation, with a two-month interval and a
 * single organisation item counting 3 in its first month. The report is fed to
 * XlsxReportGeneratorImpl through a mocked helper and a mocked report service, and the generated
 * workbook is read back. The row at index 9 of the first sheet is expected to start with the
 * organisation's name and end with one numeric cell per month.
 */
package pl.edu.sybeto.synat.console.ui.licensing.utils;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.io.InputStream;
import java.util.Collections;
import java.util.Date;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.LocalDate;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.test.util.ReflectionTestUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingReportService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportItemQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.DownloadsReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.MonthItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.OrganisationReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportType;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.TotalReportItem;

public class XlsxReportGeneratorImplTest {

	@Test
	public void organisationRowHoldsNameAndMonthCounts() throws Exception {
		DownloadsReport report = new DownloadsReport();
		report.setId(1L);
		report.setType(ReportType.JOURNAL);
		report.setAggregation(ReportAggregation.ORGANISATION);
		Date from = new LocalDate(2015, 1, 1).toDate();
		report.setIntervalFrom(from);
		// The interval spans two calendar months, which the assertions below expect as two month
		// columns.
		report.setIntervalTo(new LocalDate(2015, 2, 28).toDate());
		report.setGenerationStart(from);
		report.setTotalReportItem(new TotalReportItem());
		Organisation organisation = new Organisation();
		organisation.setName("Uni A");
		OrganisationReportItem item = new OrganisationReportItem();
		item.setOrganisation(organisation);
		MonthItem january = new MonthItem();
		january.setYear(2015);
		january.setMonth(1);
		january.setCount(3L);
		// Only the first month gets a MonthItem; the second month is expected to be written as 0.
		item.getMonthCounts().add(january);

		LicensingControllerHelper helper = mock(LicensingControllerHelper.class);
		when(helper.getReportById(1L)).thenReturn(report);
		LicensingReportService reportService = mock(LicensingReportService.class);
		when(reportService.fetchReportItems(any(PublicationReportItemQuery.class)))
				.thenReturn(new Page<ReportItem>(Collections.<ReportItem>singletonList(item), 1, 0, 500, 1));
		XlsxReportGeneratorImpl generator = new XlsxReportGeneratorImpl();
		// The generator's dependencies are private fields with no setters used here, so they are
		// set by reflection under the field names helper, reportService and reportMessageSource.
		ReflectionTestUtils.setField(generator, "helper", helper);
		ReflectionTestUtils.setField(generator, "reportService", reportService);
		ReflectionTestUtils.setField(generator, "reportMessageSource", new StaticMessageSource());

		// Try-with-resources closes the generated report's stream once the workbook has been read
		// from it.
		try (InputStream data = generator.generateReportFile(Collections.singleton(1L)).getReportData()) {
			Row row = new XSSFWorkbook(data).getSheetAt(0).getRow(9);
			assertEquals(row.getCell(0).getStringCellValue(), "Uni A");
			// POI's getLastCellNum is one past the last cell index, so -2 and -1 address the last
			// two cells: the first month's 3 and the second month's 0.
			assertEquals(row.getCell(row.getLastCellNum() - 2).getNumericCellValue(), 3.0);
			assertEquals(row.getCell(row.getLastCellNum() - 1).getNumericCellValue(), 0.0);
		}
	}
}
