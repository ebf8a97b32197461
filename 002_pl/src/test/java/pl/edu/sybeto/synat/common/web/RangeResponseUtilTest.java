/*
 * Drives RangeResponseUtil.sendStreamingData with mock servlet objects and a ten-byte text
 * content. A byte range request must yield a 206 partial response with the matching slice, and an
 * If-Modified-Since equal to the content's modification time must yield 304 with an empty body.
 */
package pl.edu.sybeto.synat.common.web;

import static org.testng.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.testng.annotations.Test;

public class RangeResponseUtilTest {

	private static final Date MODIFIED = new Date(1000000000000L);

	private HttpContent content() {
		return new SimpleHttpContent(new ByteArrayInputStream("0123456789".getBytes()), 10L, MODIFIED, "a.txt", "text/plain");
	}

	@Test
	public void shouldSendOnlyTheRequestedRange() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The range is inclusive: bytes 2 to 4 of "0123456789" are "234", three bytes, reported
		// against the total length 10.
		request.addHeader("Range", "bytes=2-4");
		MockHttpServletResponse response = new MockHttpServletResponse();

		new RangeResponseUtil().sendStreamingData(request, response, content(), false);

		assertEquals(response.getStatus(), 206);
		assertEquals(response.getHeader("Content-Range"), "bytes 2-4/10");
		assertEquals(response.getContentAsString(), "234");
		assertEquals(response.getHeader("Content-Disposition"), "attachment; filename=\"a.txt\"");
	}

	@Test
	public void shouldAnswerNotModifiedWithoutBody() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The same millisecond value as MODIFIED, so the content counts as unchanged.
		request.addHeader("If-Modified-Since", MODIFIED.getTime());
		MockHttpServletResponse response = new MockHttpServletResponse();

		new RangeResponseUtil().sendStreamingData(request, response, content(), true);

		assertEquals(response.getStatus(), HttpServletResponse.SC_NOT_MODIFIED);
		assertEquals(response.getContentAsByteArray().length, 0);
	}
}
