/*
 * Spring MVC controller that copies import packs into the pack repository directory from three
 * sources: a browser upload, a URL or a path on the server. It can also list that directory,
 * delete a pack, or hand a pack's path to ImportManager for details or a full import. Each pack
 * path is built by appending a file name straight onto packRepoPath, so the configured path needs
 * a trailing separator. The upload, start and delete actions publish a localized notification and
 * redirect to the listing.
 */
package pl.edu.sybeto.synat.container.ui.importer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;

/**
 * Web controller managing import packs.
 */
@Controller
public class ImportDataController {

    /**
     * The "redirect:" prefix makes Spring send the browser to the listing URL rather than render a
     * view, so a page reload does not resend the POST.
     */
    private static final String REDIRECT_IMPORT_LIST = "redirect:/import/list";
    public static final Logger log = LoggerFactory.getLogger(ImportDataController.class);

    /**
     * Directory where incoming packs are stored.
     */
    private String packRepoPath;
    /**
     * Service extracting and preparing contend to import
     */
    private ImportManager importManager;
    /**
     * Definiuje sposób publikowania powiadomień z systemu
     */
    private NotificationService notificationService;

    /**
     * Imports client pack.
     */
    @RequestMapping(value = "/import/upload/local", method = RequestMethod.POST)
    public String importClientPack(@RequestParam("file") MultipartFile file, Model model) {
        OutputStream outputStream = null;
        try {
            // FilenameUtils.getName drops any directory part of the client's name, so
            // "C:\docs\pack.zip" becomes "pack.zip". FileOutputStream creates the target file or
            // truncates an existing one.
            outputStream = new FileOutputStream(packRepoPath + FilenameUtils.getName(file.getOriginalFilename()));
            // IOUtils.copy does not close either stream; only the output stream is closed in the
            // finally block.
            IOUtils.copy(file.getInputStream(), outputStream);
            outputStream.flush();
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.import.file.upload.succesful");
        } catch (Exception e) {
            // Any exception, whether from opening, copying or flushing, ends up here and is
            // reported to the user only as a generic upload failure.
            log.error(e.getMessage(), e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.import.file.upload.fail");
        } finally {
            // closeQuietly accepts null, which covers the case where the FileOutputStream
            // constructor threw.
            IOUtils.closeQuietly(outputStream);
        }
        return REDIRECT_IMPORT_LIST;
    }

    /**
     * Imports remote pack.
     * 
     * @param urlString url to import
     */
    @RequestMapping(value = "/import/upload/remote", method = RequestMethod.POST)
    public String importRemotePack(@RequestParam("url") String urlString, Model model) {
        OutputStream output = null;
        InputStream input = null;
        try {
            URL url = new URL(urlString);
            String filename = url.getPath();
            if (filename.contains("/")) {
                filename = filename.substring(filename.lastIndexOf('/'));
            }
            // The target file is opened before the remote connection, so a URL that fails in
            // openStream still leaves the file created or truncated.
            output = new FileOutputStream(packRepoPath + filename);
            input = url.openStream();
            IOUtils.copy(input, output);

            output.flush();
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.import.file.upload.succesful");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.import.file.upload.fail");
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
        return REDIRECT_IMPORT_LIST;
    }

    /**
     * Imports pack from local server.
     * 
     * @param filePath path of import file
     */
    @RequestMapping(value = "/import/upload/server", method = RequestMethod.POST)
    public String importServerPack(@RequestParam("file") String filePath, Model model) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // getName keeps only the last path component, so "/tmp/in/pack.zip" is stored as
            // "pack.zip".
            File original = new File(filePath);
            input = new FileInputStream(filePath);
            output = new FileOutputStream(packRepoPath + original.getName());
            IOUtils.copy(input, output);
            output.flush();
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.import.file.upload.succesful");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.import.file.upload.fail");
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
        return REDIRECT_IMPORT_LIST;
    }

    /**
     * Shows import form.
     */
    @RequestMapping(value = "/import/upload", method = RequestMethod.GET)
    public String importForm(Model model) {
        return "platform/import/newPackForm";
    }

    /**
     * Listing of uploaded packs.
     */
    @RequestMapping(value = "/import/list", method = RequestMethod.GET)
    public String importList(Model model) {
        File packsRepo = new File(packRepoPath);
        // The repository is created on the first listing. The mkdirs result is not checked; the
        // isDirectory test below catches both a failed creation and a plain file at this path.
        if (!packsRepo.exists()) {
            packsRepo.mkdirs();
        }

        if (!packsRepo.isDirectory()) {
            log.error(packRepoPath + "is not a directory");
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.import.file.list.error",
                    "Invalid configuration");
            // An empty array keeps the view's fileList attribute non-null.
            model.addAttribute("fileList", new String[0]);
        } else {
            // File.list returns bare names, not paths, and these names come back as the id in the
            // /import/{id} routes.
            model.addAttribute("fileList", packsRepo.list());
        }

        return "platform/import/fileList";
    }

    /**
     * Shows details of an import pack.
     * 
     * @param id importId (source pack filename)
     */
    @RequestMapping(value = "/import/{id}", method = RequestMethod.GET)
    public String importDetails(@PathVariable("id") String id, Model model) {

        // packInfo only reads the file's length and name, so a missing pack gives size 0 and does
        // not raise an error.
        ImportInfo info = importManager.packInfo(packRepoPath + id);
        model.addAttribute("info", info);

        return "platform/import/importDetails";
    }

    /**
     * Starts import.
     * 
     * @param id import id
     */
    @RequestMapping(value = "/import/{id}/start", method = RequestMethod.GET)
    public String importStart(@PathVariable("id") String id, Model model) {

        try {
            // startImport empties the manager's extract directory, unzips the pack there and
            // stores its contents. Only ImportManagerException is caught here, and its message
            // becomes the notification parameter.
            importManager.startImport(packRepoPath + id);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.import.file.start.success");
        } catch (ImportManagerException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.import.file.start.fail",
                    e.getMessage());
        }

        return REDIRECT_IMPORT_LIST;
    }

    /**
     * Delete file of import pack from repository.
     * 
     * @param id import id
     */
    @RequestMapping(value = "/import/{id}/delete", method = RequestMethod.GET)
    public String deleteImportPack(@PathVariable("id") String id, Model model) {

        File file = new File(packRepoPath + id);
        // Only an existing regular file is deleted; a directory with that name gets the "not
        // exist" message.
        if (file.exists() && file.isFile()) {
            file.delete();
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "msg.import.file.delete.succesful");
        } else {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.import.file.not.exist");
        }
        return REDIRECT_IMPORT_LIST;
    }

    public void setImportManager(ImportManager importManager) {
        this.importManager = importManager;
    }

    @Required
    public void setPackRepoPath(String packRepoPath) {
        this.packRepoPath = packRepoPath;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

}
