/*
 * Servlet that streams the processing configuration of a process definition to the client,
 * treating the request's path info as the definition id. On each request the ProcessManager is
 * looked up as the "processManager" bean of the Spring web application context, and the stream
 * from getProcessingConfiguration is copied to the response in 4096-byte chunks. POST is served
 * exactly like GET. Failures before copying starts are logged and answered with status 500;
 * failures during the copy loop are only logged.
 */
package pl.edu.sybeto.synat.container.ui.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;

public class ProcessResourceDownloadServlet extends HttpServlet {
    

    private static final long           serialVersionUID = 6700944604816818405L;

    private final static int            BUFSIZE          = 4096;                 // buffer size used
                                                                                  // to transfer
                                                                                  // file.

    public static final Logger          log              = LoggerFactory.getLogger(ProcessResourceDownloadServlet.class);

    /**
     * 处理GET请求.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        String fileName;
        HttpServletRequest httpRequest= req;
        // getPathInfo keeps the leading slash, e.g. a request to the servlet path followed by
        // "/abc" yields "/abc", and that whole string is passed on as the id; with no extra path
        // it is null.
        fileName = httpRequest.getPathInfo();
        doDownload(req, res, fileName);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * 处理GET/POST请求
     * 
     * @param req
     *            请求
     * @param resp
     *            响应
     * @throws java.io.IOException
     * @throws ServletException
     */
    private void doDownload(HttpServletRequest req, HttpServletResponse resp, String filePath)
            throws IOException, ServletException {
        InputStream in;
        try {
            int length;
            byte[] bbuf = new byte[BUFSIZE];
            // Throws IllegalStateException when no root web application context is registered; the
            // outer catch turns that into a 500.
            WebApplicationContext ctx = WebApplicationContextUtils
                    .getRequiredWebApplicationContext(getServletContext());

            ProcessManager processManager = ctx.getBean("processManager", ProcessManager.class);
            in = processManager.getFlowDefinition(filePath).getProcessingConfiguration();

            try {

                // The first read happens before the response stream is opened, so a failure here
                // reaches the outer catch and becomes a 500 with no body written.
                length = in.read(bbuf);

                try {
                    OutputStream outputStream = resp.getOutputStream();
                    try {
                        // Writes only the bytes the last read returned, since read may fill less
                        // than the 4096-byte buffer.
                        while (length != -1) {
                            outputStream.write(bbuf, 0, length);
                            length = in.read(bbuf);
                        }
                    } finally {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    log.error(e.getMessage(), e);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            } finally {
                // The configuration stream is closed whether or not the copy succeeded.
                in.close();
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }
}
