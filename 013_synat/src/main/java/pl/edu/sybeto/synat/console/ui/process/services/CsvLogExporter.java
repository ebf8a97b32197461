/*
 * Writes every log entry of one process as semicolon-separated CSV. It fetches the entries from
 * the process manager in pages of 1000 and turns each entry into a five-column row. The process
 * manager must be set before writing.
 */
package pl.edu.sybeto.synat.console.ui.process.services;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementLog;
import pl.edu.sybeto.synat.common.CountableResult;

public class CsvLogExporter {

    private ProcessManager processManager;

    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    /**
     * Write all logs to CSV file
     * 
     * @param processId
     * @param writer
     * @param withStackTrace
     * @throws IOException
     */
    public void writeAllLogs(String processId, Writer writer, boolean withStackTrace) throws IOException {
        CSVWriter csvWriter = new CSVWriter(writer, ';');

        // logs are fetched page by page
        int first = 0;
        int pageSize = 1000;
        long totalCount = -1L;

        // The loop always fetches at least one page. first moves forward by the number of items
        // returned: with a total of 2500, pages are fetched at offsets 0, 1000 and 2000, and the
        // loop stops when first reaches 2500.
        do {
            CountableResult<ProcessElementLog> elementLogs = processManager.findElementLogsInProcess(processId, first, pageSize);
            totalCount = elementLogs.getTotalCount();

            List<ProcessElementLog> items = elementLogs.getItems();

            for (ProcessElementLog processElementLog : items) {
                String[] nextLine = prepareLine(processElementLog, withStackTrace);
                csvWriter.writeNext(nextLine);
            }

            first += elementLogs.getItems().size();

        } while (first < totalCount);

        csvWriter.flush();
        csvWriter.close();
    }

    /**
     * Prepare line for csv file.
     * 
     * @param processElementLog
     * @param withStackTrace
     * @return
     */
    private String[] prepareLine(ProcessElementLog processElementLog, boolean withStackTrace) {
        // Columns are element id, create time, category, notes and stack trace; the fifth stays
        // null when withStackTrace is false.
        String[] line = new String[5];
        line[0] = processElementLog.getElementId();
        line[1] = processElementLog.getCreateTime().toString();
        line[2] = processElementLog.getCategory();
        line[3] = processElementLog.getNotes();
        if (withStackTrace) {
            line[4] = processElementLog.getStacktrace();
        }
        return line;
    }
}
