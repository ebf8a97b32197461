/*
 * Spring MVC controller that sends the Polish text of a repository element to an external
 * named-entity service and relays the answer. Each request resolves the id to a YElement and joins
 * its Polish names, descriptions and plain-text content files. The joined text is POSTed as the
 * form field inputText to the configured base path plus an operation suffix. For annotate, the
 * JSON reply is parsed, each entity span is cut out of the returned text, and a sorted,
 * duplicate-free JSON array is sent back. For annotateText, the service's HTML is passed through
 * unchanged.
 */
package pl.edu.sybeto.synat.portal.web.resources.integration.ipi;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.exception.InvalidContentException;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentEntry;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.web.constants.ResponseConstants;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceDisplayUtilsImpl;

@Controller
public class NerfController {

	private RepositoryFacade repositoryFacade;

	private String nerfPath;
	
    private final String ANNOTATE = "/annotate";
    private final String ANNOTATE_TEXT = "/annotateText";
	
	/**
	 * The {id:.+} pattern keeps dots inside the id, which Spring would otherwise treat as a file
	 * extension and strip. Both path forms delegate to the request-parameter handlers.
	 */
	@RequestMapping(value = "/nerf/annotate/{id:.+}")
	public void annotatePath(@PathVariable("id") String id, HttpServletResponse response) throws IOException, InvalidContentException {
		annotate(id, response);
	}
	
	@RequestMapping(value = "/nerf/annotateText/{id:.+}")
	public void annotateTextPath(@PathVariable("id") String id, HttpServletResponse response) throws IOException, InvalidContentException {
		annotateText(id, response);
	}
	
	@RequestMapping(value = "/nerf/annotate")
	public void annotate(@RequestParam String id, HttpServletResponse response) throws IOException, InvalidContentException {
		String data = getResponse(nerfPath + ANNOTATE, extractTextFromYElement(getYElement(id)));
		Gson gson = new Gson();
		NerfResponse nerfResponse = gson.fromJson(data, NerfResponse.class);
		List<String> entities = extractEntities(nerfResponse);
		String result = gson.toJson(entities);
		prepareResponse(response, result, "application/json");
	}
	
	@RequestMapping(value = "/nerf/annotateText")
	public void annotateText(@RequestParam String id, HttpServletResponse response) throws IOException, InvalidContentException {
		String data = getResponse(nerfPath + ANNOTATE_TEXT, extractTextFromYElement(getYElement(id)));
		prepareResponse(response, data, "text/html");
	}

	/**
	 * Missing metadata, missing content, or content that is not a YElement all end in
	 * NotFoundException carrying the requested id.
	 */
	private YElement getYElement(String id) {
		ElementMetadata metadata = repositoryFacade.fetchElementMetadata(id);
		
		if (null == metadata || null == metadata.getContent()) {
			throw new NotFoundException(id);
		}
		if (metadata.getContent() instanceof YElement) {
			return (YElement) metadata.getContent();
		}
		throw new NotFoundException(id);
	}

	/**
	 * Text is joined with single spaces in this order: names, then descriptions, then file
	 * contents. The trailing separator is trimmed, so an element with no Polish text and no
	 * plain-text files yields an empty string.
	 */
	private String extractTextFromYElement(YElement yElement) throws IOException {
		String sep = " ";
		YLanguage lang = YLanguage.Polish;
		StringBuilder builder = new StringBuilder();
		for (YName data : yElement.getNames()) {
			if (lang.equals(data.getLanguage())) {
				builder.append(data.getText()).append(sep);
			}
		}
		for (YDescription data : yElement.getDescriptions()) {
			if (lang.equals(data.getLanguage())) {
				builder.append(data.getText()).append(sep);
			}
		}
		
		// Only entries whose source is a YContentFile are fetched. Only the first location of each
		// file is read, and the stream is closed even when reading fails.
		for (FilteredContentEntry<?> plainTextFile : ResourceDisplayUtilsImpl.fetchPlainTextContentEntries(yElement)) {
			if (plainTextFile.getSource() instanceof YContentFile) {
				YContentFile file = (YContentFile) plainTextFile.getSource();
				ElementContent elementContent = repositoryFacade.fetchContent(yElement.getId(), file.getLocations().get(0));
				InputStream contentStream = elementContent.getStream();
				try {
					// IOUtils.toString without a charset decodes with the platform default
					// encoding.
					builder.append(IOUtils.toString(contentStream)).append(sep);
				} finally {
					IOUtils.closeQuietly(contentStream);
				}
			}
		}
		return builder.toString().trim();
	}

	/**
	 * Offsets are start-inclusive and end-exclusive indexes into the text field of the reply.
	 * Entities at [0,6) and [10,16) that both spell Warsaw collapse in the set to a single entry.
	 * The list is then sorted alphabetically.
	 */
	private List<String> extractEntities(NerfResponse nerfResponse) {
		Set<String> entities = new HashSet<String>();
		for (NerfEntity entity : nerfResponse.namedEntities) {
			entities.add(nerfResponse.text.substring(entity.startIdx, entity.endIdx));
		}
		List<String> result = new ArrayList<String>(entities);
		Collections.sort(result);
		return result;
	}

	
	/**
	 * Gson fills these fields by matching their names to the keys of the service's JSON reply.
	 */
	private static class NerfResponse {

		protected String text;

		protected NerfEntity[] namedEntities;

	}
	
	private static class NerfEntity {

		protected String type;

		protected String subtype;

		protected int startIdx;

		protected int endIdx;

	}
	
	/**
	 * Any exception while connecting, writing the body or reading the status is replaced by
	 * GeneralBusinessException naming the location. The same happens for any status other than
	 * 200.
	 */
	private static String getResponse(String location, String text) throws IOException {
		HttpURLConnection con;
		int responseCode;
		try {
			// This static setting applies to every HttpURLConnection created afterwards in the
			// JVM. A redirect reply therefore comes back as a 3xx status and fails the call.
			HttpURLConnection.setFollowRedirects(false);

			con = (HttpURLConnection) new URL(location).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");

			BufferedWriter httpRequestBodyWriter = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()));
			// URL-encoding the text as UTF-8 keeps spaces, ampersands and Polish letters intact
			// inside the single form field.
			httpRequestBodyWriter.write("inputText=" + URLEncoder.encode(text, ResponseConstants.ENCODING_UTF_8)); 

			httpRequestBodyWriter.close();
			// Reading the response code is what sends the request and waits for the reply.
			responseCode = con.getResponseCode();
		} catch (Exception e) {
			throw new GeneralBusinessException("Connection failed '{}' ", location);
		}

		if (responseCode == HttpURLConnection.HTTP_OK) { 
			return IOUtils.toString(con.getInputStream());
		}
		throw new GeneralBusinessException("Connection failed '{}' ", location);
	}

	/**
	 * The content type and character encoding must be set before getWriter is first called, or the
	 * writer does not use UTF-8.
	 */
	private void prepareResponse(HttpServletResponse response, String data, String type) throws IOException {
		response.setContentType(type);
		response.setCharacterEncoding(ResponseConstants.ENCODING_UTF_8);
		response.getWriter().print(data);
		response.getWriter().close();
		response.setStatus(HttpServletResponse.SC_OK);
	}
	
	@Required
	public void setNerfPath(String nerfPath) {
		this.nerfPath = nerfPath;
	}
	
	@Required
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}
}
