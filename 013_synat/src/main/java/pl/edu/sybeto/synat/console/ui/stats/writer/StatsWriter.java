package pl.edu.sybeto.synat.console.ui.stats.writer;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import pl.edu.sybeto.synat.logic.statistics.StatsImpl;

/**
 * Interface for write statslines one by one.
 */
public interface StatsWriter extends Closeable, Flushable  {
    
    /**
     * Single line saving.
     * 
     * @param stats
     */
    public void saveSingleLine(StatsImpl stats) throws IOException;
}
