/*
 * Each request is passed to one PhysicalDiskFileUploadHandler, and the class-level Secured
 * annotation limits every endpoint to users with ROLE_USER. A post to /file/upload gives each file
 * a fresh id through addFile, then reads the stored file back with getFile to build its FileMeta
 * and URL. A post to an id adds files to that id's directory. A get streams one file, or answers
 * 404 when the file is absent. A delete answers the handler's boolean.
 */
package pl.edu.sybeto.synat.portal.web.files.upload;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileData;
import pl.edu.sybeto.synat.common.ui.files.upload.FileMeta;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;

/**
 * Puts files into the portal's upload store over HTTP (multipart, field "file") and serves them at their
 * {@link PhysicalDiskFileUpload#URL_PREFIX} addresses; the ids it answers are those the screens take
 * (avatarUploadId, fileId of the references, filePathId of the resource wizard). Uploads answer the stored files'
 * {@link FileMeta} list as JSON.
 */
@Controller
@Secured("ROLE_USER")
public class FileUploadController {

    /**
     * Used only to log downloads of files that are missing.
     */
    protected Logger logger = LoggerFactory.getLogger(FileUploadController.class);

    /**
     * Typed as the handler subclass because addFile, which gives out new ids, exists only there.
     */
    private PhysicalDiskFileUploadHandler fileUploadHandler;

    /**
     * Stores each file under a new id of its own.
     */
    @RequestMapping(value = "/file/upload", method = RequestMethod.POST)
    public void upload(@RequestParam("file") MultipartFile[] files, HttpServletResponse response) throws IOException {
        List<FileMeta> result = new ArrayList<FileMeta>();
        for (MultipartFile file : files) {
            // FilenameUtils.getName keeps only the last path part of the name the browser sent, so
            // "C:\docs\a.pdf" becomes "a.pdf". Blank names, such as an empty file input, are
            // skipped, so the result can hold fewer entries than files sent.
            String name = FilenameUtils.getName(file.getOriginalFilename());
            if (StringUtils.isNotBlank(name)) {
                // addFile stores the stream under a new random UUID. getFile then builds the
                // FileMeta, whose URL is /file/upload/{uuid}/a.pdf.
                FileData data = fileUploadHandler.addFile(name, file.getInputStream());
                result.addAll(fileUploadHandler.getFile(data.getId(), data.getName()));
            }
        }
        // An empty JSON list is written when every name was blank.
        new SimpleJsonResponseUtil().handleResponse(response, result);
    }

    /**
     * Stores the files under the given id (e.g. the upload folder of a resource being added).
     */
    @RequestMapping(value = PhysicalDiskFileUpload.URL_PREFIX + "{fileId}", method = RequestMethod.POST)
    public void upload(@PathVariable String fileId, @RequestParam("file") MultipartFile[] files, HttpServletResponse response)
            throws IOException {
        List<FileMeta> result = new ArrayList<FileMeta>();
        for (MultipartFile file : files) {
            // The same name stripping and blank skipping as the id-less upload.
            String name = FilenameUtils.getName(file.getOriginalFilename());
            if (StringUtils.isNotBlank(name)) {
                // All files go into the one directory of fileId. A file with a name already
                // present there is overwritten.
                result.addAll(fileUploadHandler.storeFile(fileId, name, file.getInputStream()));
            }
        }
        new SimpleJsonResponseUtil().handleResponse(response, result);
    }

    @RequestMapping(value = PhysicalDiskFileUpload.URL_PREFIX + "{fileId}/{fileName}", method = RequestMethod.GET)
    public void download(@PathVariable String fileId, @PathVariable String fileName, HttpServletResponse response) throws IOException {
        long size;
        try {
            // getFile throws GeneralServiceException when no regular file of that name exists
            // under the id. It serves here both as the existence check and as the source of the
            // size.
            size = fileUploadHandler.getFile(fileId, fileName).get(0).getSize();
        } catch (GeneralServiceException e) {
            logger.debug("No uploaded file {} in {}", fileName, fileId);
            // The 404 is sent before any header or body, so nothing of the file is written.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The type is guessed from the extension only. When the extension is unknown, the result
        // is null and the generic binary type is used.
        String type = URLConnection.guessContentTypeFromName(fileName);
        response.setContentType(type == null ? "application/octet-stream" : type);
        response.setContentLength((int) size);
        // Try-with-resources closes the file stream even when copying to the response fails
        // partway.
        try (InputStream stream = fileUploadHandler.getFileContent(fileId, fileName)) {
            IOUtils.copy(stream, response.getOutputStream());
        }
    }

    /**
     * The delete_url of a stored file, with its delete_type.
     */
    @RequestMapping(value = PhysicalDiskFileUpload.URL_PREFIX + "{fileId}/{fileName}", method = RequestMethod.DELETE)
    public void delete(@PathVariable String fileId, @PathVariable String fileName, HttpServletResponse response) throws IOException {
        // The handler returns true only when a regular file of that name existed in the id's
        // directory and was removed. That boolean is written as the JSON body.
        new SimpleJsonResponseUtil().handleResponse(response, fileUploadHandler.deleteFile(fileId, fileName));
    }

    /**
     * Must be set before any request reaches the controller.
     */
    @Required
    public void setFileUploadHandler(PhysicalDiskFileUploadHandler fileUploadHandler) {
        this.fileUploadHandler = fileUploadHandler;
    }
}
