/*
 * Builds an Excel .xlsx workbook with one sheet per downloads report and returns it as a stream
 * over a temporary file. generateReportFile looks up each report through the helper and fills its
 * sheet through generateReport. That sheet gets seven header rows, a table header row at row 7, a
 * total row, and then one row per report item, fetched page by page from the licensing report
 * service. The column layout is the count from getReportBaseColumnsCount plus one column per month
 * of the report interval. Most fixed texts come from the report message source, keyed by row and
 * column. Styles are built through createStyle, which caches them by key only for a
 * WorkbookWithContext.
 */
package pl.edu.sybeto.synat.console.ui.licensing.utils;

import com.google.common.base.Joiner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRelation;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.YearMonth;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.ui.licensing.model.GeneratedReportFile;
import pl.edu.sybeto.synat.console.ui.licensing.utils.poi.WorkbookWithContext;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingReportService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportItemQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.DownloadsReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.IpReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.MonthItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.OrganisationReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportType;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.TotalReportItem;

@Component
public class XlsxReportGeneratorImpl implements ReportFileGenerator {

    /**
     * Trailing count columns that come before the month columns: non-book rows end with the total,
     * HTML and PDF counts, and book rows with the total only. printItem uses these to pad the
     * total row up to the first count column.
     */
    private static final int JOURNAL_COMMON_ROW_CELLS_COUNT = 3;
    private static final int BOOK_COMMON_ROW_CELLS_COUNT = 1;
    private static final String REPORT_SUFFIX = ".xlsx";
    private static final String REPORT_MESSAGE_KEY = "report";
    private static final String DOT = ".";
    private static final String DATE_SEPARATOR = " to ";
    /**
     * Keys under which createStyle caches styles in a WorkbookWithContext context; each distinct
     * style needs its own key.
     */
    private static final String ORANGE_BOLD_BORDERED = "orange_bold_bordered";
    private static final String SIMPLE_BORDERED = "simple_bordered";
    /**
     * Joda pattern for the month header cells: year followed by the abbreviated month name.
     */
    private static final String MONTH_PATTERN = "yyyy-MMM";
    private static final String BLUE_BOLD_BORDERED = "blue_bold_bordered";
    private static final String BOLD_BORDERED = "bold_bordered";
    /**
     * Written into the platform column of every item row and total row.
     */
    private static final String PLATFORM = "Infona";

    @Autowired
    private LicensingControllerHelper helper;

    @Autowired
    private LicensingReportService reportService;

    /**
     * Source of the header and column texts, looked up by the keys built in getCellText.
     */
    @Autowired
    @Qualifier("reportMessageSource")
    private MessageSource reportMessageSource;

    @Override
    public GeneratedReportFile generateReportFile(Set<Long> reportIds) throws IOException {
        XSSFWorkbook workbook = new XSSFWorkbook();

        // Sheets appear in the iteration order of the given set. createSheet rejects a name
        // already used in the workbook, so reports whose string forms coincide cannot share one
        // file.
        for (Long reportId : reportIds) {
            DownloadsReport report = helper.getReportById(reportId);
            Sheet reportSheet = workbook.createSheet(report.toString());
            generateReport(reportSheet, report);
        }

        GeneratedReportFile generatedReportFile = new GeneratedReportFile();
        generatedReportFile.setFileName("report.xlsx");
        generatedReportFile.setMimeType(XSSFRelation.WORKBOOK.getContentType());

        // The workbook is written to a temporary file and reopened as an input stream, so the
        // caller receives a stream over the finished file and is left to close it.
        File file = File.createTempFile("report", REPORT_SUFFIX);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            workbook.write(outputStream);
        }

        generatedReportFile.setReportData(new FileInputStream(file));
        return generatedReportFile;
    }

    /**
     * Rows are laid out in a fixed order: header rows 0 to 6, table header row 7, total row 8, and
     * item rows from 9. setHeightsAndWidths and postProcess run last because they read rows that
     * must already exist.
     */
    private void generateReport(Sheet reportSheet, DownloadsReport report) {
        int rowNum = 0;
        rowNum = generateReportHeader(reportSheet, report, rowNum);
        // rowNum is 7 here; the post-increment leaves 8 for the total row.
        generateTableHeadersRow(reportSheet, rowNum++, report.getType(), report.getAggregation(), report.getIntervalFrom(), report.getIntervalTo());
        generateReportLines(reportSheet, report, rowNum, getMonths(report.getIntervalFrom(), report.getIntervalTo()));
        setHeightsAndWidths(reportSheet, report.getType());
        postProcess(report, reportSheet);
    }

    private void setHeightsAndWidths(Sheet reportSheet, ReportType type) {
        // Widths are in 1/256 of a character, so column 0 gets room for about 58 characters of
        // item name; columns from 15 on keep the default width.
        reportSheet.setColumnWidth(0, 15000);
        reportSheet.setColumnWidth(1, 3000);
        reportSheet.setColumnWidth(2, 3000);
        reportSheet.setColumnWidth(3, 3000);
        reportSheet.setColumnWidth(4, 7000);
        reportSheet.setColumnWidth(5, 4000);
        reportSheet.setColumnWidth(6, 4000);
        for (int i = 7; i < 15; i++) { reportSheet.setColumnWidth(i, 3000); }
        // Row 7 is the table header row. Its height is in twentieths of a point, giving 50 points
        // for the wrapped texts of the blue style. getRow returns null for a row not yet created,
        // so this call must come after generateTableHeadersRow.
        reportSheet.getRow(7).setHeight((short) 1000);
    }

    /**
     * Writes rows 0 to 6 starting from rowNum 0 and returns 7, the index of the table header row.
     * Rows 1 and 2 get two message cells, rows 3 and 5 get one, row 4 holds the report interval
     * and row 6 the generation start. All of them share one bold bordered style.
     */
    private int generateReportHeader(Sheet reportSheet, DownloadsReport report, int rowNum) {
        Row row = reportSheet.createRow(rowNum++);
        CellStyle borderedBold = createBorderedBoldStyle(reportSheet.getWorkbook(), BOLD_BORDERED);

        row = generateFirstRow(reportSheet, borderedBold, row, report);
        row = generateRow(reportSheet, rowNum++, 2, borderedBold, report.getType(), report.getAggregation());
        row = generateRow(reportSheet, rowNum++, 2, borderedBold, report.getType(), report.getAggregation());
        row = generateRow(reportSheet, rowNum++, 1, borderedBold, report.getType(), report.getAggregation());
        row = generateDateRow(reportSheet, rowNum++, borderedBold, report.getIntervalFrom(), report.getIntervalTo());
        row = generateRow(reportSheet, rowNum++, 1, borderedBold, report.getType(), report.getAggregation());
        row = generateDateRow(reportSheet, rowNum++, borderedBold, report.getGenerationStart());

        return rowNum;
    }

    /**
     * Adjusts header cells after the sheet is filled. For non-book reports the second cells of
     * rows 1 and 2 lose their style. For books the second cell of row 2 is overwritten with the
     * most common section type that the service reports for this report.
     */
    private void postProcess(DownloadsReport report, Sheet sheet) {
        if (report.getType() != ReportType.BOOK) {
            sheet.getRow(1).getCell(1).setCellStyle(null);
            sheet.getRow(2).getCell(1).setCellStyle(null);
        } else {
            String mostCommonSectionType = reportService.getMostCommonSectionType(report.getId());
            sheet.getRow(2).getCell(1).setCellValue(mostCommonSectionType);
        }
    }

    /**
     * Fills row 7 with the base column headers from message keys, then one month header per month
     * of the interval. The month headers start at getLastCellNum, which equals the base count
     * because the base cells were created from column 0 without gaps.
     */
    private void generateTableHeadersRow(Sheet reportSheet, int rowNum, ReportType type, ReportAggregation aggregation, Date intervalFrom, Date intervalTo) {
        CellStyle cellStyle = createBorderedBoldBlueStyle(reportSheet.getWorkbook(), BLUE_BOLD_BORDERED);
        int columns = getReportBaseColumnsCount(type, aggregation);
        Row row = generateRow(reportSheet, rowNum, columns, cellStyle, type, aggregation);
        int cellNum = row.getLastCellNum();

        List<YearMonth> months = getMonths(intervalFrom, intervalTo);
        for (YearMonth month : months) {
            createCell(cellNum++, row, cellStyle, month.toString(MONTH_PATTERN));
        }
    }

    /**
     * Lists the months of the interval in order, starting at the month of intervalFrom. The length
     * comes from getIntervalColumnsCount, so an end month before the start month yields an empty
     * list.
     */
    private List<YearMonth> getMonths(Date intervalFrom, Date intervalTo) {
        int intervalColumnsCount = getIntervalColumnsCount(intervalFrom, intervalTo);

        List<YearMonth> months = new ArrayList<>();
        YearMonth yearMonth = new YearMonth(intervalFrom);
        for (int i = 0; i < intervalColumnsCount; i++) {
            months.add(yearMonth);
            yearMonth = yearMonth.plusMonths(1);
        }
        return months;
    }

    /**
     * Puts the given dates, formatted and joined by DATE_SEPARATOR, into column 0: two dates show
     * the interval, and one shows a single date. Each date must be non-null, because getTime is
     * called on it.
     */
    private Row generateDateRow(Sheet reportSheet, int rowNum, CellStyle borderedBold, Date ... dates) {
        Row row = reportSheet.createRow(rowNum);
        String intervalValue = getDateString(dates);
        createCell(0, row, borderedBold, intervalValue);
        return row;
    }

    /**
     * Creates numCols cells from column 0, each taking its text from the message source for its
     * own row and column.
     */
    private Row generateRow(Sheet reportSheet, int rowNum, int numCols, CellStyle cellStyle, ReportType type, ReportAggregation aggregation) {
        Row row = reportSheet.createRow(rowNum);
        for (int i = 0; i < numCols; i++) {
            createCell(i, row, cellStyle, type, aggregation);
        }
        return row;
    }

    /**
     * Row 0 spans the full table width: two message cells, then empty styled cells up to the base
     * plus month columns, with columns 1 to the last one merged. For a non-book report over three
     * months with an aggregation other than ORGANISATION or IP: 10 + 3 = 13 columns, merged region
     * 1 to 12.
     */
    private Row generateFirstRow(Sheet reportSheet, CellStyle cellStyle, Row row, DownloadsReport report) {
        int intervalColumnsCount = getIntervalColumnsCount(report.getIntervalFrom(), report.getIntervalTo());
        int baseColumnsCount = getReportBaseColumnsCount(report.getType(), report.getAggregation());
        int columns = baseColumnsCount + intervalColumnsCount;
        int cellNo = 0;
        createCell(cellNo++, row, cellStyle, report.getType(), report.getAggregation());
        createCell(cellNo++, row, cellStyle, report.getType(), report.getAggregation());
        while (cellNo < columns) {
            createCell(cellNo++, row, cellStyle, (String) null);
        }
        CellRangeAddress region = new CellRangeAddress(0, 0, 1, columns - 1);
        reportSheet.addMergedRegion(region);
        return row;
    }

    /**
     * Number of columns before the months: the cells describing the item plus the count cells.
     * Book reports start at 8 and others at 10; ORGANISATION removes five and IP removes four. A
     * non-book IP report gets 10 − 4 = 6, matching the IP, organisation, platform, total, HTML and
     * PDF cells written in printItem.
     */
    private int getReportBaseColumnsCount(ReportType type, ReportAggregation aggregation) {
        int baseLength = type == ReportType.BOOK ? 8 : 10;
        switch (aggregation) {
            case ORGANISATION: baseLength -= 5; break;
            case IP: baseLength -= 4; break;
            default:
                // nothing
        }
        return baseLength;
    }

    /**
     * Builds a key such as report.7.0 and tries the most specific variant first: with the string
     * forms of type and aggregation appended, then aggregation only, then type only, then the bare
     * key.
     */
    private String getCellText(ReportType type, ReportAggregation aggregation, int rowNum, int cellNum) {
        String key = REPORT_MESSAGE_KEY + DOT + rowNum + DOT + cellNum;
        return getMessage(key + DOT + type + DOT + aggregation, key + DOT + aggregation, key + DOT + type, key);
    }

    /**
     * Returns the first non-blank message among the keys, or an empty string when none has text,
     * so a missing key leaves the cell empty.
     */
    private String getMessage(String ... keys) {
        for (String key : keys) {
            String message = getMessage(key);
            if (!StringUtils.isBlank(message)) {
                return message;
            }
        }
        return "";
    }

    private String getMessage(String key) {
        // The empty default message means an undefined key yields an empty string rather than an
        // exception. The locale comes from the current thread's locale context.
        return reportMessageSource.getMessage(key, new Object[]{}, "", LocaleContextHolder.getLocale());
    }

    /**
     * Writes the total row at rowNo, then reads report items in pages of 500 ordered by id,
     * putting each item on the next row. Each pass prints the current page, advances the query's
     * page number and fetches again. The loop stops once the page number reaches the total page
     * count from the last fetch.
     */
    private void generateReportLines(Sheet reportSheet, DownloadsReport report, int rowNo, List<YearMonth> months) {
        printItem(reportSheet, report.getType(), report.getAggregation(), report.getTotalReportItem(), months, rowNo++);
        PublicationReportItemQuery query = new PublicationReportItemQuery(report.getId());
        query.setPageSize(500);
        query.setOrderBy("id");
        Page<ReportItem> page = reportService.fetchReportItems(query);

        while (query.getPageNo() < page.getTotalPages()) {
            for (ReportItem item : page.getResult()) {
                printItem(reportSheet, report.getType(), report.getAggregation(), item, months, rowNo++);
            }
            query.setPageNo(query.getPageNo() + 1);
            page = reportService.fetchReportItems(query);
        }
    }

    private String getDateString(Date ... dates) {
        DateTimeFormatter formatter = DateTimeFormat.mediumDate();
        List<String> dateStrings = new ArrayList<>();
        for (Date date : dates) {
            dateStrings.add(formatter.print(date.getTime()));
        }
        return Joiner.on(DATE_SEPARATOR).join(dateStrings);
    }

    /**
     * The cell is created first so that the message key can use its actual row and column indices.
     */
    private Cell createCell(int cellNo, Row row, CellStyle style, ReportType reportType, ReportAggregation aggregation) {
        Cell cell = createCell(cellNo, row, style, (String) null);
        String value = getCellText(reportType, aggregation, cell.getRowIndex(), cell.getColumnIndex());
        cell.setCellValue(value);
        return cell;
    }

    /**
     * A null value gives a string-typed cell without text that still carries the style; header and
     * total rows use this to fill gaps.
     */
    private Cell createCell(int cellNo, Row row, CellStyle style, String value) {
        Cell cell = row.createCell(cellNo++, Cell.CELL_TYPE_STRING);
        cell.setCellValue(value);
        cell.setCellStyle(style);
        return cell;
    }

    private void createCell(int cellNo, Row row, CellStyle style, Long value) {
        // A null count leaves the cell styled but without a value. printItem never passes null for
        // month counts, because missing months become 0.
        Cell cell = row.createCell(cellNo++, Cell.CELL_TYPE_NUMERIC);
        if (value != null) {
            cell.setCellValue(value);
        }
        cell.setCellStyle(style);
    }

    /**
     * Lays out one row according to the item type. Publication rows describe the item in seven
     * cells, organisation rows in two and IP rows in three. The total row takes its label from the
     * message source and pads first to the platform column, then to the first count column. Every
     * row then adds the total, HTML and PDF counts (books only the total) and one count per month.
     * Any other item type leaves the created row empty.
     */
    private void printItem(Sheet reportSheet, ReportType type, ReportAggregation aggregation, ReportItem reportItem, List<YearMonth> months, int rowNo) {
        Row row = reportSheet.createRow(rowNo);
        int cellNo = 0;
        int baseColCount = getReportBaseColumnsCount(type, aggregation);

        CellStyle style;
        if (reportItem instanceof PublicationReportItem) {
            style = getItemStyle(reportSheet, rowNo);
            createCell(cellNo++, row, style, ((PublicationReportItem) reportItem).getName());
            createCell(cellNo++, row, style, ((PublicationReportItem) reportItem).getPublisher());
            createCell(cellNo++, row, style, PLATFORM);
            createCell(cellNo++, row, style, ((PublicationReportItem) reportItem).getDoi());
            createCell(cellNo++, row, style, ((PublicationReportItem) reportItem).getBwmetaId());
            createCell(cellNo++, row, style, ((PublicationReportItem) reportItem).getIssn());
            createCell(cellNo++, row, style, ((PublicationReportItem) reportItem).getEissn());
        } else if (reportItem instanceof TotalReportItem) {
            // The total row uses the orange bold style; its medium bottom border keeps
            // getItemStyle from reusing it for the item row below.
            style = createBorderedBoldOrangeStyle(reportSheet.getWorkbook(), ORANGE_BOLD_BORDERED);
            createCell(cellNo++, row, style, type, aggregation);
            while (cellNo < getPlatformColumn(type, aggregation)) {
                createCell(cellNo++, row, style, (String) null);
            }
            createCell(cellNo++, row, style, PLATFORM);
            // Padding stops at the first count column. For a non-book report with an aggregation
            // other than ORGANISATION or IP, the platform sits at column 2, empty cells fill
            // columns 3 to 6, and the total lands at 10 − 3 = 7, as in the publication rows.
            int commonCells = type == ReportType.BOOK ? BOOK_COMMON_ROW_CELLS_COUNT : JOURNAL_COMMON_ROW_CELLS_COUNT;
            while (cellNo < (baseColCount - commonCells)) {
                createCell(cellNo++, row, style, (String) null);
            }
        } else if (reportItem instanceof OrganisationReportItem) {
            style = getItemStyle(reportSheet, rowNo);
            createCell(cellNo++, row, style, ((OrganisationReportItem) reportItem).getOrganisation().getName());
            createCell(cellNo++, row, style, PLATFORM);
        } else if (reportItem instanceof IpReportItem) {
            style = getItemStyle(reportSheet, rowNo);
            createCell(cellNo++, row, style, ((IpReportItem) reportItem).getIp());
            createCell(cellNo++, row, style, ((IpReportItem) reportItem).getOrganisation().getName());
            createCell(cellNo++, row, style, PLATFORM);
        } else { return; }

        createCell(cellNo++, row, style, reportItem.getTotal());
        if (type != ReportType.BOOK) {
            createCell(cellNo++, row, style, reportItem.getHtmlTotal());
            createCell(cellNo++, row, style, reportItem.getPdfTotal());
        }

        // Month counts are keyed by YearMonth so they can be matched with the header months; a
        // repeated year and month keeps the last count read.
        Map<YearMonth, Long> monthItems = new HashMap<>();
        for (MonthItem item : reportItem.getMonthCounts()) {
            YearMonth key = new YearMonth(item.getYear(), item.getMonth());
            monthItems.put(key, item.getCount());
        }

        // Iterating over the header months keeps each count under its own header. Months with no
        // entry are written as 0, and entries outside the interval are dropped.
        for (YearMonth month : months) {
            Long monthCount = monthItems.get(month);
            monthCount = monthCount == null ? 0L : monthCount;
            createCell(cellNo++, row, style, monthCount);
        }
    }

    /**
     * Item rows share one bordered style: the style of the row above is reused when that row is
     * an item row, so only the first item row of a sheet creates it.
     */
    private CellStyle getItemStyle(Sheet reportSheet, int rowNo) {
        Row previous = reportSheet.getRow(rowNo - 1);
        Cell first = previous == null ? null : previous.getCell(0);
        // Only the thin border set by createBorderedStyle marks an item row; header and total
        // styles use medium borders and so lead to a new style.
        if (first != null && first.getCellStyle().getBorderBottom() == CellStyle.BORDER_THIN) {
            return first.getCellStyle();
        }
        return createBorderedStyle(reportSheet.getWorkbook(), SIMPLE_BORDERED);
    }

    /**
     * Column that holds the platform name, matching printItem: column 1 after the organisation
     * name, otherwise column 2, after either the name and publisher or the IP and organisation.
     */
    private int getPlatformColumn(ReportType type, ReportAggregation aggregation) {
        if (aggregation == ReportAggregation.ORGANISATION) {
            return 1;
        }
        return 2;
    }

    /**
     * Counts months inclusively from the start month to the end month, ignoring days. From a
     * November to the following February: 1 + 1 × 12 + (2 − 11) = 4 columns. An end before the
     * start gives zero or less.
     */
    private int getIntervalColumnsCount(Date intervalFrom, Date intervalTo) {
        YearMonth yearMonthStart = new YearMonth(intervalFrom.getTime());
        YearMonth yearMonthEnd = new YearMonth(intervalTo.getTime());

        int yearsDifference = yearMonthEnd.getYear() - yearMonthStart.getYear();
        int monthsDifference = yearMonthEnd.getMonthOfYear() - yearMonthStart.getMonthOfYear();

        return 1 + (yearsDifference * 12) + monthsDifference;
    }

    /**
     * Table header style: the bold bordered base plus a fill and wrapped text, so long header
     * texts break across the tall row 7.
     */
    private CellStyle createBorderedBoldBlueStyle(Workbook workbook, String key) {
        CellStyle cellStyle = createBorderedBoldStyle(workbook, key);
        cellStyle.setFillForegroundColor((short) 54);
        cellStyle.setFillPattern((short) 2);
        cellStyle.setWrapText(true);

        return cellStyle;
    }

    /**
     * Total row style: the bold bordered base plus a different fill.
     */
    private CellStyle createBorderedBoldOrangeStyle(Workbook workbook, String key) {
        CellStyle cellStyle = createBorderedBoldStyle(workbook, key);
        cellStyle.setFillForegroundColor((short) 53);
        cellStyle.setFillPattern((short) 2);
        return cellStyle;
    }

    /**
     * Adds medium borders and a new 10-point bold font on top of createStyle. Each call creates
     * another font in the workbook, even when the style itself came from the cache.
     */
    private CellStyle createBorderedBoldStyle(Workbook workbook, String key) {
        CellStyle borderedBoldStyle = createStyle(workbook, key);
        borderedBoldStyle.setBorderBottom(CellStyle.BORDER_MEDIUM);
        borderedBoldStyle.setBorderTop(CellStyle.BORDER_MEDIUM);
        borderedBoldStyle.setBorderLeft(CellStyle.BORDER_MEDIUM);
        borderedBoldStyle.setBorderRight(CellStyle.BORDER_MEDIUM);

        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 10);
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);
        borderedBoldStyle.setFont(font);

        return borderedBoldStyle;
    }

    /**
     * With a WorkbookWithContext, the context maps each key to a style index, so a key returns the
     * same style on every call and callers re-apply the same settings to it. Before a new style's
     * index is stored, the font the workbook holds at that style's font index is set to 10 points.
     * Any other workbook gets a new style on every call.
     */
    private CellStyle createStyle(Workbook workbook, String key) {
        if (workbook instanceof  WorkbookWithContext) {
            WorkbookWithContext workbookWithContext = (WorkbookWithContext) workbook;
            Map<String, Object> context = workbookWithContext.getContext();

            Object index = context.get(key);
            if (index != null) {
                // The stored index is the short returned by getIndex, boxed when it was put in the
                // map.
                CellStyle style = workbook.getCellStyleAt((Short) index);
                if (style != null) {
                    return style;
                }
            }

            CellStyle cellStyle = workbook.createCellStyle();
            Font font = workbook.getFontAt(cellStyle.getFontIndex());
            font.setFontHeightInPoints((short) 10);
            context.put(key, cellStyle.getIndex());
            return cellStyle;
        } else {
            return workbook.createCellStyle();
        }
    }

    /**
     * Item row style with thin borders on all sides; getItemStyle relies on the thin bottom border
     * to recognise item rows.
     */
    private CellStyle createBorderedStyle(Workbook workbook, String key) {
        CellStyle borderedStyle = createStyle(workbook, key);
        borderedStyle.setBorderBottom(CellStyle.BORDER_THIN);
        borderedStyle.setBorderTop(CellStyle.BORDER_THIN);
        borderedStyle.setBorderLeft(CellStyle.BORDER_THIN);
        borderedStyle.setBorderRight(CellStyle.BORDER_THIN);
        return borderedStyle;
    }
}
