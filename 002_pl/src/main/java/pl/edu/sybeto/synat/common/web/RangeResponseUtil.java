package pl.edu.sybeto.synat.common.web;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.ServletServerHttpResponse;

import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;

/**
 * Sends content in an HTTP response, honouring the request's "Range" (one byte range; several
 * ranges are answered with the whole content) and "If-Modified-Since" headers.
 */
public class RangeResponseUtil {

	/** Sends the content to be shown in the browser. */
	public void sendStreamingData(HttpServletRequest request, HttpServletResponse response, ElementContent content)
			throws IOException {
		// Always sent inline, under the content's own name and type.
		sendStreamingData(request, response, new SimpleHttpContent(content.getStream(), content.getLength(),
				content.getTimestamp(), content.getContentName(), content.getContentType()), true);
	}

	/**
	 * Sends the content; show: to be shown in the browser (inline), else to be saved (attachment).
	 */
	public void sendStreamingData(HttpServletRequest request, HttpServletResponse response, HttpContent content,
			boolean show) throws IOException {
		if (content.getTimestamp() != null) {
			// HTTP dates carry whole seconds; e.g. 1500123456789 becomes 1500123456000, so a
			// client echoing Last-Modified back still matches.
			long modified = content.getTimestamp().getTime() / 1000 * 1000;
			// getDateHeader gives -1 when the header is absent, below any modified time, so the
			// content is sent; a malformed date throws IllegalArgumentException.
			if (request.getDateHeader("If-Modified-Since") >= modified) {
				response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
				// Returns before any body, type or Last-Modified header is set.
				return;
			}
			response.setDateHeader("Last-Modified", modified);
		}
		response.setContentType(content.getContentType() != null ? content.getContentType() : "application/octet-stream");
		if (content.getContentName() != null) {
			response.setHeader("Content-Disposition",
					(show ? "inline" : "attachment") + "; filename=\"" + content.getContentName() + "\"");
		}
		// Unknown length: Range is ignored and the whole stream goes out without Content-Length.
		if (content.getLength() == null) {
			IOUtils.copyLarge(content.getStream(), response.getOutputStream());
			response.flushBuffer();
			return;
		}
		long size = content.getLength();
		sendData(InclusiveByteRange.satisfiableRanges(request.getHeader("Range"), size),
				new ServletServerHttpResponse(response), content.getStream(), size);
	}

	/** Sends the stream of the given size: the single range given (206), else all of it (200). */
	public void sendData(List<InclusiveByteRange> ranges, ServletServerHttpResponse response, InputStream stream,
			long size) throws IOException {
		HttpHeaders headers = response.getHeaders();
		headers.set("Accept-Ranges", "bytes");
		long offset = 0;
		long length = size;
		// Only exactly one range gives 206; no range or several leaves the default 200 and sends
		// everything.
		if (ranges != null && ranges.size() == 1) {
			InclusiveByteRange range = ranges.get(0);
			response.setStatusCode(HttpStatus.PARTIAL_CONTENT);
			headers.set("Content-Range", range.toHeaderRangeString(size));
			// E.g. "bytes=100-199" of 1000 bytes: offset 100, length 100, the rest skipped.
			offset = range.getFirst();
			length = range.getLength();
		}
		// Status and headers must be set before getBody, which writes them to the servlet
		// response.
		headers.setContentLength(length);
		// Skips offset bytes of the stream, then copies at most length bytes.
		IOUtils.copyLarge(stream, response.getBody(), offset, length);
		response.flush();
	}
}
