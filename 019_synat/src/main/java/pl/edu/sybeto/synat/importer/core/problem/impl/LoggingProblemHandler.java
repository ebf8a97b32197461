/*
 * Logs every reported problem at warn level, with the process id, code, arguments, item and
 * exception.
 */
package pl.edu.sybeto.synat.importer.core.problem.impl;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.importer.core.problem.ProblemHandler;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Writes each problem to the log, with the process id, item, code and arguments.
 */
public class LoggingProblemHandler<T> implements ProblemHandler<T> {

    private static final Logger log = LoggerFactory.getLogger(LoggingProblemHandler.class);

    @Override
    public void handleProblem(ProcessContext ctx, String code, Object[] args, Exception e) {
        // The item-less form passes a null item, so both forms produce the same log line.
        handleProblem(ctx, null, code, args, e);
    }

    @Override
    public void handleProblem(ProcessContext ctx, T item, String code, Object[] args, Exception e) {
        // A null context logs a null id, and null arguments log as empty text. There are five
        // values for four placeholders, so SLF4J treats the trailing exception as the throwable
        // and logs its stack trace.
        log.warn("Process [{}]: problem {} {} with {}", ctx == null ? null : ctx.getProcessId(), code,
                args == null ? "" : Arrays.toString(args), item, e);
    }

}
