/*
 * Runs one external command line through Apache Commons Exec and reduces the outcome to an exit
 * code, logging failures instead of throwing them.
 */
package pl.edu.sybeto.synat.importer.easy.command.line.runner;

import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyCommandLineRunner {
    
    private static Logger LOGGER = LoggerFactory.getLogger(EasyCommandLineRunner.class);
    
    public static final int EXIT_SUCCES_VALUE = 0;
    /**
     * Metoda uruchamia program w wierszu polecen
     * @param args komenda
     * @return kod wykonania programu
     */
    public int run(String args) {
        CommandLine cmdLine = CommandLine.parse(args);
        DefaultExecutor executor = new DefaultExecutor();
        // Only exit value 0 counts as success; any other exit value makes execute throw
        // ExecuteException, so the caller gets -1 and not the real code.
        executor.setExitValue(EXIT_SUCCES_VALUE);
        try {
            return executor.execute(cmdLine);
        } catch (ExecuteException e) {
            LOGGER.error("Execute exception",e);
        } catch (IOException e) {
            LOGGER.error("IOException exception",e);
        }
        return -1;
    }
}
