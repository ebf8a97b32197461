/*
 * Writes statistics as CSV rows through opencsv's CSVWriter, with a StatsCsvTransformer turning
 * each StatsImpl into a row. Both constructors write the header row at once, so headers come
 * before any data line; flush and close go to the wrapped CSVWriter.
 */
package pl.edu.sybeto.synat.console.ui.stats.writer.csv;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Writer;

import pl.edu.sybeto.synat.console.ui.stats.writer.StatsWriter;
import pl.edu.sybeto.synat.logic.statistics.StatsImpl;
import pl.edu.sybeto.synat.logic.statistics.csv.StatsCsvTransformer;

/**
 * 
 * CSV Stats Writer. Wraps {@link CSVWriter} from openCsv library.
 */
public class CsvStatsWriter implements StatsWriter {
    
    private CSVWriter csvWriter;
    private final StatsCsvTransformer transformer;
    
    public CsvStatsWriter(final Writer writer, final char separator, final StatsCsvTransformer transformer) {
        this.transformer = transformer;
        this.csvWriter = new CSVWriter(writer, separator);
        writeHeaders();
    }
    
    public CsvStatsWriter(final Writer writer, final StatsCsvTransformer transformer) {
        this.transformer = transformer;
        // This constructor uses a semicolon as the default separator.
        this.csvWriter = new CSVWriter(writer, ';');
        writeHeaders();
    }
    
    /**
     * Writing headers as first line to file.
     */
    private void writeHeaders() {
        String[] headers = this.transformer.getHeaders();
        
        // With null headers no header line is written, so the first saved stats row becomes the
        // first line.
        if ( headers != null ) {
            csvWriter.writeNext(headers);
        }
    }
    
    @Override
    public void close() throws IOException {
        csvWriter.close();
    }

    @Override
    public void flush() throws IOException {
        this.csvWriter.flush();
    }

    @Override
    public void saveSingleLine(StatsImpl stats) throws IOException {
        // Each call writes exactly one row, whose columns are decided by the transformer.
        this.csvWriter.writeNext(this.transformer.toStringArray(stats));
    }

}
