package pl.edu.sybeto.synat.console.ui.licensing.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIpModification;

/**
 * Reports of organisations and their IP ranges: an Excel sheet of a group's organisations and a
 * text list of IP modifications (Polish or English).
 */
public class IpModificationsRaportGenerator {

	private static final List<String> HEADERS = Arrays.asList("Id", "Nazwa", "Name", "Ulica", "Kod", "Miasto", "Kraj",
			"Osoba", "Email", "IP");

	/**
	 * The extended headers follow the base ones in the same order as the values added below.
	 * Headers and values line up only by index.
	 */
	private static final List<String> EXTENDED_HEADERS = Arrays.asList("Komentarze IP", "Modyfikacje", "Komentarze");

	/**
	 * One row an organisation, the IP ranges (and with extended the IP comments, pending
	 * modifications and their comments) one per line of a cell.
	 */
	public void generateExcelRaport(Collection<OrganisationRaport> raports, OutputStream outputStream, boolean extended)
			throws IOException {
		// HSSF writes the binary .xls format, which holds at most 65,536 rows. With the header
		// row, that leaves room for 65,535 organisations.
		Workbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet("raport");
		List<String> headers = new ArrayList<String>(HEADERS);
		if (extended) {
			headers.addAll(EXTENDED_HEADERS);
		}
		// Row 0 holds the headers, and data starts at row 1.
		fill(sheet.createRow(0), headers);
		int rowNo = 1;
		for (OrganisationRaport raport : raports) {
			List<String> values = new ArrayList<String>(Arrays.asList(raport.getIdInGroup(), raport.getName(), raport.getNameEn(),
					raport.getStreet(), raport.getCode(), raport.getCity(), raport.getCountry(), raport.getPerson(),
					raport.getEmail(), lines(raport.getIps())));
			if (extended) {
				values.addAll(Arrays.asList(lines(raport.getIpComments()), lines(raport.getModifications()),
						lines(raport.getComments())));
			}
			fill(sheet.createRow(rowNo++), values);
		}
		// The caller's stream is not closed here.
		workbook.write(outputStream);
	}

	/** One line a modification: the organisation, what changes and the range(s), as CIDR where possible. */
	public String generateTextRaport(List<OrganisationIpModification> modifications, String language) {
		// Any language other than "pl" (ignoring case), including null, gives English.
		boolean polish = "pl".equalsIgnoreCase(language);
		StringBuilder raport = new StringBuilder();
		for (OrganisationIpModification modification : modifications) {
			raport.append(modification.getOrganisationName()).append(": ").append(action(modification, polish)).append(' ')
					.append(OrganisationRaport.describe(modification, true));
			if (StringUtils.isNotBlank(modification.getComment())) {
				raport.append(" (").append(modification.getComment()).append(')');
			}
			// Every line ends with a newline, so an empty list gives an empty string.
			raport.append('\n');
		}
		return raport.toString();
	}

	private static String action(OrganisationIpModification modification, boolean polish) {
		switch (modification.getType()) {
		case ADD:
			return polish ? "dodanie" : "addition of";
		case DEL:
			return polish ? "usunięcie" : "removal of";
		// Every type other than ADD and DEL is reported as a change.
		default:
			return polish ? "zmiana" : "change of";
		}
	}

	private static String lines(List<String> values) {
		// A null list gives null, so fill creates no cell for it. An empty list gives an empty
		// string and so an empty cell.
		return values == null ? null : StringUtils.join(values, '\n');
	}

	private static void fill(Row row, List<String> values) {
		for (int i = 0; i < values.size(); i++) {
			// Null values get no cell, so a row can have gaps. Column positions still follow each
			// value's index.
			if (values.get(i) != null) {
				row.createCell(i).setCellValue(values.get(i));
			}
		}
	}
}
