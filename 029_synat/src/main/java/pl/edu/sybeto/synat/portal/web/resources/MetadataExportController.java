/*
 * Exports an element's metadata as plain text in the format named by the type path segment. The
 * element comes from the repository facade. The format service is looked up by identifier in a map
 * that setMetadataFormats builds from the injected services, and the converted text is written to
 * the response as UTF-8. The download variant of the URL also adds an attachment header, so the
 * browser saves the text as a file.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExportService;

/**
 * Export controller
 */
@Controller
public class MetadataExportController implements InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(MetadataExportController.class);
	
	private RepositoryFacade repositoryFacade;
	
	/**
	 * Starts as an empty map, so the assertion in afterPropertiesSet holds even before
	 * setMetadataFormats replaces it.
	 */
	protected Map<String, MetadataExportService> metadataFormatMap = new HashMap<String, MetadataExportService>();
	
	@RequestMapping(value = {"/metadataExport/{id}/{type}", "/metadataExport/{id}/{type}/bibliographyDownload"}, method = RequestMethod.GET) 
	public void metadataExport(@PathVariable("id") String id, @PathVariable("type") String type, HttpServletRequest request,
			HttpServletResponse response) {
		logger.info("Metadata export of '{}' to '{}'", id, type);
		
		// Uses the same fetch call with a one-element null array as ResourcesController; a null
		// result means the id is unknown.
		ElementMetadata metadata = repositoryFacade.fetchElementMetadata(id, new Object[] {null} );
		
		if ( metadata == null ) {
			logger.error("METADATA NOT FOUND {}", id );
			throw new NotFoundException(id);
		}
		
		// A type with no registered service, meaning no identifier equal to it, gets no conversion
		// and ends in GeneralBusinessException.
		MetadataExportService metadataExportService = metadataFormatMap.get(type);
		
		if ( metadataExportService == null ) {
			logger.error("UNSUPPORTED BIBLIOGRAPHY FORMAT {}", type);
			throw new GeneralBusinessException("Unsupported bibliography format ");
		}
		
		// The cast means content of any type other than YElement throws ClassCastException here.
		String export = metadataExportService.convert((YElement)metadata.getContent());
		
		ServletOutputStream output = null;
		
		try {
			// content length must count bytes, not characters
			byte[] exportBytes = export.getBytes("UTF-8");
			response.setContentLength(exportBytes.length);
			// The declared charset matches the encoding used for the byte array, so the declared
			// length and the bytes sent agree.
			response.setContentType("text/plain; charset=UTF-8");
			
			// Only the download mapping sets the attachment header, and the file name comes from
			// the type, for example type "abc" gives "abc.txt".
			if ( request.getPathInfo().endsWith("/bibliographyDownload") ) {
				response.setHeader("Content-Disposition", "attachment; filename=" + type + ".txt");
			}
			
			output =  response.getOutputStream();
			
			IOUtils.copy(new ByteArrayInputStream(exportBytes), output);
	
			output.flush();
			output.close();
			
		} catch (IOException e) {
			// The exception is logged and not rethrown, so the request ends normally even if only
			// part of the body was written.
			logger.error(e.getMessage(), e);
			
		} finally {
			// Runs on every path; closeQuietly ignores a null stream, which is the case when the
			// failure happened before getOutputStream.
			IOUtils.closeQuietly(output);
		}
		
	}
	
	// -----------------------------------------------------------------------------------------------
	// --- required setters
	// -----------------------------------------------------------------------------------------------
	
	public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
		this.repositoryFacade = repositoryFacade;
	}

	@Required
	public void setMetadataFormats(Collection<MetadataExportService> metadataFormatsList) {
		this.metadataFormatMap = new HashMap<String, MetadataExportService>();
		for (MetadataExportService metadataFormat : metadataFormatsList) {
			// Services are keyed by getIdentifier, and a later service with the same identifier
			// replaces the earlier one.
			metadataFormatMap.put(metadataFormat.getIdentifier(), metadataFormat);
		}
	}
	
	@Override
	public void afterPropertiesSet() {
		Assert.notNull(repositoryFacade, "repositoryFacade required");
		Assert.notNull(metadataFormatMap, "metadataFormatMap required");
	}
}
