/*
 * Serializes an object with Gson into a UTF-8 JSON servlet response, answering 200 with the body,
 * or 204 with no body when the object is null; error replies set status 412 only.
 */
package pl.edu.sybeto.synat.common.ui.utils;

import com.google.common.base.Charsets;
import com.google.gson.Gson;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * A simple class to handle response.
 *
 *
 *
 */
public class SimpleJsonResponseUtil {

	public void handleResponse(HttpServletResponse resp, Object response) throws IOException {
		handleResponse(resp, new Gson(), response);
	}
	
	public void handleResponse(HttpServletResponse resp, Gson gson, Object response) throws IOException {
		// Content type and encoding are set before getWriter is called, so the writer uses UTF-8.
		resp.setContentType("application/json");
		resp.setCharacterEncoding(Charsets.UTF_8.toString());

		if (response != null) {
			String ret = gson.toJson(response);
			resp.setStatus(HttpServletResponse.SC_OK);
			resp.getWriter().print(ret);
			// Closing the writer commits the response, so later header changes have no effect.
			resp.getWriter().close();
		} else {
			resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}

	}
	
    public void handleErrorResponse(HttpServletResponse resp) {
        // Sends no body.
        resp.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED);
    }

}
