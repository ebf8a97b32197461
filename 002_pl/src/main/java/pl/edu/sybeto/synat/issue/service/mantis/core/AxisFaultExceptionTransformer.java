package pl.edu.sybeto.synat.issue.service.mantis.core;

import java.io.IOException;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

import pl.edu.sybeto.synat.issue.exception.AuthenticationFailedHandlerException;
import pl.edu.sybeto.synat.issue.exception.ConnectionErrorHandlerException;
import pl.edu.sybeto.synat.issue.exception.IssueHandlerException;
import pl.edu.sybeto.synat.issue.exception.ServiceUnreachableHandlerException;

/**
 * Turns the faults of the Mantis SOAP calls into the issue handler's exceptions: refused
 * credentials, an unreachable server (an I/O failure beneath) or any other error of the call.
 */
public final class AxisFaultExceptionTransformer {

    private AxisFaultExceptionTransformer() {
    }

    public static IssueHandlerException transformToException(RemoteException e) {
        // An AxisFault carries its text in the fault string, not always in getMessage.
        String message = e instanceof AxisFault ? ((AxisFault) e).getFaultString() : e.getMessage();
        // Checked first, so a refused login is never reported as an unreachable server.
        if (message != null && message.contains("Access denied")) {
            return new AuthenticationFailedHandlerException(message, e);
        }
        // The detail of an AxisFault holds the underlying exception. The standard cause is read
        // only when there is no detail.
        Throwable cause = e instanceof AxisFault && ((AxisFault) e).detail != null ? ((AxisFault) e).detail : e.getCause();
        if (cause instanceof IOException) {
            return new ServiceUnreachableHandlerException(message, e);
        }
        // Any other failure, including a null message.
        return new ConnectionErrorHandlerException(message, e);
    }
}
