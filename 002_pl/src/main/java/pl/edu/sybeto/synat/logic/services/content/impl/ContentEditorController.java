/*
 * Exposes the content editor service over HTTP on one path prefix taken from the serviceRestPrefix
 * property. For each user and item it offers a HEAD access check, a GET for METS metadata, a PUT
 * that stores the request body, and a GET of a single content file streamed into the response.
 * Service exceptions map to status codes: missing content or a missing resource gives 404, missing
 * privileges gives 403. The service is injected through setSecureService and has to be set before
 * any request is handled.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.api.services.security.SecureServiceAware;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.web.HttpContent;
import pl.edu.sybeto.synat.common.web.RangeResponseUtil;
import pl.edu.sybeto.synat.common.web.SimpleHttpContent;
import pl.edu.sybeto.synat.logic.services.content.ContentDoesNotExistException;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.content.NoPrivilegeException;
import pl.edu.sybeto.synat.logic.services.content.model.mets.Mets;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;

@Controller
public class ContentEditorController implements SecureServiceAware<ContentEditor> {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set only through setSecureService; every handler dereferences it.
     */
    private ContentEditor contentEditorService;

    @Override
    public void setSecureService(ContentEditor service) {
        this.contentEditorService = service;

    }

    /**
     * The ".+" regex keeps dots inside itemId, so ids such as "a.b" are not cut at the last dot by
     * Spring's suffix matching.
     */
    @RequestMapping(value = "/${serviceRestPrefix}/{userId}/{itemId:.+}", method = RequestMethod.HEAD)
    public ResponseEntity<?> hasRight(@PathVariable("userId") String userId,
                                     @PathVariable("itemId") String itemId) {
        HttpStatus httpStatus;
        // Answers 200 or 403 with no body; the service is never asked whether the item exists.
        if (contentEditorService.hasAccessRights(userId, itemId)) {
            httpStatus = HttpStatus.OK;
        }
        else {
            httpStatus = HttpStatus.FORBIDDEN;
        }
        return new ResponseEntity<Object>(httpStatus);
    }

    @RequestMapping(value = "/${serviceRestPrefix}/{userId}/{itemId:.+}", method = RequestMethod.GET)
    public ResponseEntity<Object> getContentMetadata(@PathVariable("userId") String userId,
                                                     @PathVariable("itemId") String itemId)  {
        ResponseEntity<Object> responseEntity;
        try {
            Mets mets = contentEditorService.getContentMetadata(userId, itemId);
            // The Mets object becomes the response body and is serialised by whichever message
            // converter fits the request.
            responseEntity = new ResponseEntity<Object>(mets, HttpStatus.OK);
        } catch (ContentDoesNotExistException e) {
            responseEntity = new ResponseEntity<Object>(HttpStatus.NOT_FOUND);
        } catch (NoPrivilegeException e) {
            responseEntity = new ResponseEntity<Object>(HttpStatus.FORBIDDEN);
        }
        return responseEntity;

    }

    /**
     * With contentId present this path has one more segment than the metadata GET, so the two
     * mappings do not collide.
     */
    @RequestMapping(value = "/${serviceRestPrefix}/{userId}/{itemId}/{contentId:.+}", method = RequestMethod.GET)
    public void readContent(@PathVariable("userId") String userId,
                                   @PathVariable("itemId") String itemId, @PathVariable("contentId") String contentId,
                                   HttpServletRequest request, HttpServletResponse response) {
        Integer errorCode = null;
        // Stays null only when errorCode has been set, which is why the streaming branch can
        // dereference it without a check.
        ElementContent elementContent = null;
        try {
            elementContent = contentEditorService.readContent(userId, itemId, contentId);
        } catch (ContentDoesNotExistException e) {
            errorCode = HttpStatus.NOT_FOUND.value();
        }
        catch (NotFoundException e) {
            errorCode = HttpStatus.NOT_FOUND.value();
        }
        catch (NoPrivilegeException e) {
            errorCode = HttpStatus.FORBIDDEN.value();

        }
        if (errorCode == null) {
            try {
                RangeResponseUtil responseUtil = new RangeResponseUtil();
                // Wraps the content's stream, length, timestamp, name and type so that
                // RangeResponseUtil can write headers and body from them.
                HttpContent content = new SimpleHttpContent(elementContent.getStream(), elementContent.getLength(), elementContent.getTimestamp(), elementContent.getContentName(), elementContent.getContentType());
                responseUtil.sendStreamingData(request, response, content, true);
            }
            catch (IOException e) {
                // An I/O failure while streaming is rethrown as an unchecked business exception
                // naming the content and the item.
                throw new GeneralBusinessException(e, "Error while fetching content of {} in '{}' ", contentId, itemId);
            }
        }
        else {
            try {
                // Errors are sent through the servlet response because this method returns void
                // and has no ResponseEntity.
                response.sendError(errorCode);
            } catch (IOException e) {
                // Only the code is logged; the exception itself is discarded.
                logger.warn("Exception while sendind Error Code {}", errorCode);
            }
        }
    }


    @RequestMapping(value = "/${serviceRestPrefix}/{userId}/{itemId:.+}", method = RequestMethod.PUT)
    public ResponseEntity<Object> saveContent(
            @PathVariable("userId") String userId,
            @PathVariable("itemId") String itemId,
            HttpServletRequest request) {

        HttpStatus returnCode = null;
        InputStream inputStream = null;
        try {
            try {
                inputStream = request.getInputStream();
            } catch (IOException e) {
                logger.error("Error with I/O", e);
            }
            // The request's Content-Type header is passed on as the content format.
            contentEditorService.saveContent(userId, itemId, inputStream, request.getContentType());
            returnCode = HttpStatus.OK;
        } catch (ContentDoesNotExistException e) {
            returnCode = HttpStatus.NOT_FOUND;
        } catch (NotFoundException e) {
            returnCode = HttpStatus.NOT_FOUND;
        } catch (NoPrivilegeException e) {
            returnCode = HttpStatus.FORBIDDEN;
        }
        return new ResponseEntity<Object>(returnCode);
    }



    /**
     * Reports the wrapped service's id rather than an id of its own.
     */
    public String getServiceId() {
        return contentEditorService.getServiceId();
    }

}
