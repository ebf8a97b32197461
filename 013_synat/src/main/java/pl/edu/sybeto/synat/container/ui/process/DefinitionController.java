/*
 * Web handlers for managing process flow definitions held by the injected ProcessManager: listing
 * them, showing one with its additional resources, deleting one, rendering a start form, and
 * accepting uploads. An upload is a zip archive unpacked into a directory under the system temp
 * directory named after the uploaded file. If process-context.xml sits at the archive's top level,
 * the descriptor and the other top-level files in that directory are wrapped in a
 * FlowDefinitionInImpl and registered under the user-supplied name. Upload failures are logged and
 * published through NotificationService rather than thrown, and the user is redirected to the list
 * page after the upload. Both collaborators must be set through their setters before a request
 * arrives.
 */
package pl.edu.sybeto.synat.container.ui.process;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionInImpl;

@Controller
public class DefinitionController {

    public static final Logger      log                     = LoggerFactory.getLogger(DefinitionController.class);

    /**
     * Name of the descriptor that must lie at the top level of an uploaded archive for it to be
     * accepted as a flow definition.
     */
    private static final String     PROCESS_CONTEXT_FILE    = "process-context.xml";

    private ProcessManager          processManager;

    private NotificationService     notificationService;

    @RequestMapping(value = "/processDefinitions", method = RequestMethod.GET)
    public String list(Model model) {
        // Keyed by definition id so the view can show each id beside its definition; a HashMap
        // keeps no order, so the view's order need not match the order listFlowDefinitions
        // returned.
        Map<String, FlowDefinition> definitionsList = new HashMap<String, FlowDefinition>();
        List<String> definitionIds = processManager.listFlowDefinitions();
        for (String definitionId : definitionIds) {
            // One getFlowDefinition call per id, so listing N definitions costs N+1 calls to the
            // manager.
            definitionsList.put(definitionId, processManager.getFlowDefinition(definitionId));
        }
        model.addAttribute("definitionsList", definitionsList);
        return "platform/process/definitionsList";
    }

    @RequestMapping(value = "/processDefinition/{id}", method = RequestMethod.GET)
    public String details(@PathVariable("id") String id, Model model) {
        FlowDefinition flowDefinition = processManager.getFlowDefinition(id);
        model.addAttribute("id", id);
        model.addAttribute("definition", flowDefinition);
        model.addAttribute("resources", flowDefinition.listAdditionalResources());
        return "platform/process/definitionDetails";
    }

    @RequestMapping(value = "/processDefinition/{id}/delete", method = RequestMethod.GET)
    public String delete(@PathVariable("id") String id, Model model) {

        // Redirects afterwards so that reloading the page in a browser requests the list again
        // rather than repeating this request.
        processManager.removeFlowDefinition(id);

        return "redirect:/processDefinitions";
    }

    @RequestMapping(value = "/processDefinition/{id}/start", method = RequestMethod.GET)
    public String start(@PathVariable("id") String id, Model model) {
        // Only hands the id to the start view; this handler itself does not launch any process.
        model.addAttribute("definitionId", id);
        return "platform/process/definitionStart";
    }

    @RequestMapping(value = "/processDefinition/add", method = RequestMethod.POST)
    public String handleFormUpload(@RequestParam("name") String name,
            @RequestParam("file") MultipartFile file) {

        // An empty upload skips all file-system work and only publishes the empty-file
        // notification.
        if (!file.isEmpty()) {
            try {
                String temp = System.getProperty("java.io.tmpdir");
                String separator = System.getProperty("file.separator");
                String fileName = file.getOriginalFilename();
                ZipInputStream zis = null;
                log.debug("Create new temp directory: " + temp + separator + fileName);
                // The working directory is the temp directory plus the original file name, e.g.
                // "/tmp" and "flow.zip" give a directory "/tmp/flow.zip", so two uploads with the
                // same file name use the same path.
                File dir = new File(temp + separator + fileName);
                File tempDir = new File(temp);
                // Canonical paths resolve ".." and links, so a name such as "../x" that leads out
                // of the temp directory is rejected before anything is deleted or created; the
                // appended separator keeps a sibling like "/tmpX" from passing as inside "/tmp".
                if (!dir.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + separator)) {
                    throw new IOException("Upload directory outside of temp directory: " + fileName);
                }
                // A directory left by an earlier upload of the same name is removed first so its
                // old files are not picked up as additional resources.
                if (dir.exists()) {
                    FileUtils.deleteQuietly(dir);
                }
                dir.mkdir();
                try {
                    zis = new ZipInputStream(file.getInputStream());

                    ZipEntry ze = null;

                    // getNextEntry positions the stream at the start of each entry's data in
                    // archive order, and the read loop below consumes exactly that entry.
                    while ((ze = zis.getNextEntry()) != null) {
                        // reject entries that would be written outside the target directory
                        File entryFile = new File(dir, ze.getName());
                        // Uses the same canonical-prefix test as for the upload directory; a
                        // failing entry aborts the whole upload, and files already extracted stay
                        // on disk.
                        if (!entryFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + separator)) {
                            throw new IOException("Zip entry outside of target directory: " + ze.getName());
                        }
                        if (ze.isDirectory()) {
                            // mkdir creates only the last path level, so a nested folder is
                            // created only if its parent was created by an earlier entry.
                            File dirEntry = new File(temp + separator + fileName + separator + ze.getName());
                            dirEntry.mkdir();
                            continue;
                        }
                        final int BUFFER = 2048;
                        int count;
                        byte data[] = new byte[BUFFER];
                        log.debug("Extracting file: " + ze.getName());
                        // The file is created where the entry name points inside the extraction
                        // directory; if its parent folder does not exist FileOutputStream throws
                        // and the whole upload ends in the failure notification.
                        FileOutputStream fos = new FileOutputStream(dir + separator + ze.getName());
                        BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                        try {
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so each file gets only its own bytes.
                            while ((count = zis.read(data, 0, BUFFER)) != -1) {
                                dest.write(data, 0, count);
                            }
                        } finally {
                            // Closing in finally releases the file handle even when a read fails,
                            // before the IOException reaches the outer handler.
                            dest.flush();
                            dest.close();
                        }
                    }
                } finally {
                    if (zis != null) {
                        zis.close();
                    }
                }
                // Only a descriptor at the archive's top level counts; one inside a subfolder
                // leads to the invalid-definition notification.
                File processContextFile = new File(temp + separator + fileName + separator + PROCESS_CONTEXT_FILE);
                if (processContextFile.exists()) {
                    // Only top-level regular files are collected, process-context.xml included;
                    // subdirectories and their contents are skipped.
                    File[] additionalList = dir.listFiles();
                    List<String> additionalListNames = new ArrayList<String>();
                    for (File additional : additionalList) {
                        if (additional.isFile()) {
                            additionalListNames.add(additional.getAbsolutePath());
                        }
                    }
                    // The definition receives absolute paths into the extraction directory, which
                    // a later upload with the same file name deletes and recreates.
                    FlowDefinition flowDefinition = new FlowDefinitionInImpl(processContextFile.getAbsolutePath(),
                            additionalListNames.toArray(new String[additionalListNames.size()]));
                    // Registered under the form's name field, not under the archive's file name.
                    processManager.defineFlow(name, flowDefinition);
                } else {
                    log.error("Invalid process definition");
                    notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                            "msg.process.definition.invalid.file");
                }
            } catch (IOException e) {
                // Any I/O failure, including the two path checks above, ends here as the
                // upload-failure notification, and the redirect below still happens.
                log.error(e.getMessage(), e);
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                        "msg.process.definition.upload.fail");
            }
        } else {
            log.error("empty definition file");
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                    "msg.process.definition.upload.fail.empty.file");
        }

        // The outcome reaches the user only through a published notification shown after this
        // redirect.
        return "redirect:/processDefinitions";
    }

    @RequestMapping(value = "/processDefinition/add", method = RequestMethod.GET)
    public String add() {
        // Renders the upload form whose POST to the same URL is handled by handleFormUpload.
        return "platform/process/definitionUploadForm";
    }

    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }    
}
