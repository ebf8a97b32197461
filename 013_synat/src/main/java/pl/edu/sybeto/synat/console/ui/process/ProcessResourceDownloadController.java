/*
 * Serves two downloads to users with the process-view role: a flow definition's processing
 * configuration streamed as UTF-8 XML through RangeResponseUtil, and a process run's logs written
 * as CSV by CsvLogExporter. Both collaborators come in through the required setters and must be
 * set before either handler runs. The definition stream is opened anew for each request and is
 * closed in a finally block whether sending succeeds or fails.
 */
package pl.edu.sybeto.synat.console.ui.process;

import com.google.common.net.MediaType;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.web.HttpContent;
import pl.edu.sybeto.synat.common.web.RangeResponseUtil;
import pl.edu.sybeto.synat.common.web.SimpleHttpContent;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.process.services.CsvLogExporter;

/**
 * Controller for sending processing-related resources (e.g. process definitions)
 */

@Controller
@ServiceDependency(types = "ProcessManager")
@Secured("ROLE_PROCESS_VIEW")
public class ProcessResourceDownloadController {

    private static final int BUFSIZE = 4096;
    
    public static final Logger log = LoggerFactory.getLogger(ProcessResourceDownloadController.class);

    /**
     * Source of flow definitions for the definition handler; set through setProcessManager.
     */
    private ProcessManager processManager;

    private CsvLogExporter csvLogExporter;

    @RequestMapping("/process/definition/{id}")
    public void downloadDefinitionHandler(HttpServletRequest request, HttpServletResponse response, @PathVariable String id, @RequestParam(value = "show", defaultValue = "true") boolean show) {
        // Declared outside the try so the finally block can close it; if getFlowDefinition fails
        // before assignment it stays null, which closeQuietly ignores.
        InputStream in = null;
        try {
            in = processManager.getFlowDefinition(id).getProcessingConfiguration();
            RangeResponseUtil responseUtil = new RangeResponseUtil();
            // The download name is built from the path id, e.g. id 42 gives definition-42.xml.
            String contentName = "definition-" + id + ".xml";
            HttpContent content = new SimpleHttpContent(in, null, null, contentName, MediaType.XML_UTF_8.toString());
            // The show flag, true by default, is handed on unchanged; RangeResponseUtil decides
            // how the response treats it.
            responseUtil.sendStreamingData(request, response, content, show);
        } catch (IOException e) {
            // The IOException is wrapped with the id for context; the stream is still closed by
            // the finally block.
            throw new GeneralBusinessException(e, "Error while fetching process definition content of {} ", id);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Sends the logs of the elements of the process run with the given id as CSV (CsvLogExporter),
     * named "logs-{id}.csv"; the stack traces only when asked.
     */
    @RequestMapping("/process/{id}/logs")
    public void downloadLogsHandler(HttpServletResponse response, @PathVariable String id,
            @RequestParam(value = "withStackTrace", defaultValue = "false") boolean withStackTrace) throws IOException {
        // Content type and headers are set before getWriter is called, because the servlet writer
        // takes its charset from the content type in force when it is obtained.
        response.setContentType("text/csv;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=\"logs-" + id + ".csv\"");
        csvLogExporter.writeAllLogs(id, response.getWriter(), withStackTrace);
    }

    @Required
    public void setCsvLogExporter(CsvLogExporter csvLogExporter) {
        this.csvLogExporter = csvLogExporter;
    }

    @Required
    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

}
