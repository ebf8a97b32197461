/*
 * Serves the web pages for process definitions: listing them with their details, removing one,
 * showing the start form, and uploading a new one. Uploads arrive at handleFormUpload, which sends
 * a .xml file straight to handleSingleContext and a .zip archive to handleZipFile, which unpacks
 * it into a temp directory and builds the definition from process-context.xml plus the archive's
 * top-level files. Both paths end in ProcessManager.defineFlow under the name typed into the form.
 * The ProcessManager and NotificationService come in through their setters and must be set before
 * any request; failures are logged and shown as localized notifications rather than thrown.
 */
package pl.edu.sybeto.synat.console.ui.process;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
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
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.services.process.flow.FlowDefinitionImpl;

/**
 * receive HTTP requests for Synat process definition management
 */
@Controller
@ServiceDependency(types = "ProcessManager")
public class DefinitionController {
	
	public static final Logger log = LoggerFactory.getLogger(DefinitionController.class);

	/**
	 * Name of the file the unpacked archive must hold at its top level; without it the upload is
	 * rejected as invalid.
	 */
	private static final String PROCESS_CONTEXT_FILE = "process-context.xml";
	
	private ProcessManager processManager;
	
	private NotificationService notificationService;

	
	@RequestMapping(value = "/processDefinitions", method = RequestMethod.GET)
	public String list(Model model) {
		// Pairs each id with its definition, one getFlowDefinition call per listed id; being a
		// HashMap, the view gets them in no set order.
		Map<String, FlowDefinition> definitionsList = new HashMap<String, FlowDefinition>();
		List<String> definitionIds = processManager.listFlowDefinitions();
		for(String definitionId : definitionIds) {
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
		// The resource list comes from the fetched definition itself, not from another manager
		// call.
		model.addAttribute("resources", flowDefinition.listAdditionalResources());
		return "platform/process/definitionDetails";
	}		
	
	@RequestMapping(value = "/processDefinition/{id}/delete", method = RequestMethod.GET)
	public String delete(@PathVariable("id") String id, Model model) {
		// Removal happens on a plain GET link, after which the page goes back to the definitions
		// list.
		processManager.removeFlowDefinition(id);
		return "redirect:/processDefinitions";
	}		
	
    @RequestMapping(value = "/processDefinition/{id}/start", method = RequestMethod.GET)
    public String start(@PathVariable("id") String id, Model model) {
        model.addAttribute("definitionId", id);
        // Only passes the id on; ProcessController.start returns to this same view with the same
        // definitionId attribute when starting fails.
        return "platform/process/definitionStart";
    }	
	
	@RequestMapping(value = "/processDefinition/add", method = RequestMethod.POST)
	public String handleFormUpload(@RequestParam("name") String name, @RequestParam("file") MultipartFile file){
		// Every branch ends in the redirect below, so success and failure are told apart only by
		// the notifications.
		if (!file.isEmpty()) {
			// The extension match is case sensitive, so flow.ZIP or flow.XML falls through to the
			// unknown format branch.
			if (file.getOriginalFilename().endsWith(".zip")) {
				handleZipFile(name, file);
			} else if (file.getOriginalFilename().endsWith(".xml")) {
				handleSingleContext(name, file);
			} else {
				log.error("unknown file format");
				notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.definition.invalid.file");
			}
		} else {
			log.error("empty definition file");
			notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.definition.upload.fail.empty.file");
		}
		return "redirect:/processDefinitions";
	}

	private void handleZipFile(String name, MultipartFile file) {
		byte[] data = null;
		int count;
		try {
			String temp = System.getProperty("java.io.tmpdir");
			String separator = System.getProperty("file.separator");
			String fileName = FilenameUtils.getName(file.getOriginalFilename());
			ZipInputStream zis = null;
			// create new temp directory
			log.debug("Create new temp directory: " + temp + separator + fileName);
			File dir = new File(temp + separator + fileName);
			// A directory left by an earlier upload with the same file name is wiped first, so its
			// files can't join this definition's additional resources.
			if (dir.exists()) {
				FileUtils.deleteDirectory(dir);
				if (dir.exists()) {
					throw new IOException("Cannot delete temp directory " + dir.getName());
				}
			}
			if (!dir.mkdir()) {
				throw new IOException("Cannot create temp directory " + dir.getName());
			}
			try {
				zis = new ZipInputStream(file.getInputStream());
				ZipEntry ze = null;
				while ((ze = zis.getNextEntry()) != null) {
					// reject entries that would be extracted outside the temp directory
					File entryFile = new File(dir, ze.getName());
					// Canonical paths resolve .. parts, so an entry named ../x.xml lands outside
					// dir and stops the whole upload through the IOException handler; the appended
					// separator keeps a sibling such as flow.zip2 from passing the prefix test.
					if (!entryFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
						throw new IOException("Entry outside target directory " + ze.getName());
					}
					if (ze.isDirectory()) {
						File dirEntry = new File(temp + separator + fileName + separator + ze.getName());
						// mkdir makes one level only, so a nested directory entry needs its parent
						// made by an earlier entry; an entry for a directory that already exists
						// also fails here.
						if (!dirEntry.mkdir()) {
							throw new IOException("Cannot create directory " + dirEntry.getName());
						}
					} else {
						data = new byte[2048];
						log.debug("Extracting file: " + ze.getName());
						FileOutputStream fos = new FileOutputStream(dir + separator + ze.getName());
						BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
						try {
							// read returns -1 at the end of the current entry, not of the archive,
							// so each file receives only its own bytes.
							while ((count = zis.read(data, 0, 2048)) != -1) {
								dest.write(data, 0, count);
							}
						} finally {
							// Flushed and closed even when reading fails, so the output file is
							// released before the IOException reaches the outer catch.
							dest.flush();
							dest.close();
						}
					}
				}
			} finally {
				if (zis != null)
					zis.close();
			}
			File processContextFile = new File(temp + separator + fileName + separator + PROCESS_CONTEXT_FILE);
			if (processContextFile.exists()) {
				// Create definition
				File[] additionalList = dir.listFiles();
				Map<String, InputStream> additionalFiles = new HashMap<String, InputStream>();
				for (File additional: additionalList) {
					if (additional.isFile()) {
						additionalFiles.put(FilenameUtils.getName(additional.getAbsolutePath()), new FileInputStream(additional));
					}
				}
				FlowDefinition flowDefinition = new FlowDefinitionImpl(new FileInputStream(processContextFile), additionalFiles);
				// Registered under the name from the form, not the archive's file name.
				processManager.defineFlow(name, flowDefinition);
			} else {
				// The archive unpacked but has no process-context.xml at its top level.
				log.error("Invalid process definition");
				notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.definition.invalid.file");
			}
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.definition.upload.fail");
		}
	}
	
	private void handleSingleContext(String name, MultipartFile file) {
		try {
			// The uploaded XML is the whole definition, with no additional resources.
			FlowDefinition flowDefinition = new FlowDefinitionImpl(file.getInputStream());
			processManager.defineFlow(name, flowDefinition);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.definition.upload.fail");
		}
	}

	@RequestMapping(value = "/processDefinition/add", method = RequestMethod.GET)
	public String add() {
		return "platform/process/definitionUploadForm";
	}

	public void setProcessManager(ProcessManager processManager) {
		this.processManager = processManager;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}
}
