// Content of the yadda catalog stand-in (MemoryCatalogFacade), which no catalog server fills here:
// the XML files of a folder are saved into the catalog given, each as one object whose id is the
// file's name without .xml, with the file as its part of the given type (default BWMETA2); the other
// files of the folder into the archive given (when one is), each as one object whose id and only part
// are the file's name (its content files, located "yadda:<file name>"). A location that is not a
// folder (e.g. the descriptor of a real repository) loads nothing.
package standins.yadda;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.springframework.beans.factory.InitializingBean;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.MemoryCatalogFacade;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;
import pl.edu.sybeto.yadda.service3.archive.MemoryArchiveFacade;

public class CatalogFolderLoader implements InitializingBean {

	private MemoryCatalogFacade<String> catalog;

	private MemoryArchiveFacade archive;

	private String folder;

	private String partType = "BWMETA2";

	@Override
	public void afterPropertiesSet() throws IOException, ServiceException {
		File[] files = folder == null ? null : new File(folder).listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null) {
			return;
		}
		for (File file : archive == null ? new File[0] : new File(folder).listFiles(file -> file.isFile() && !file.getName().endsWith(".xml"))) {
			ArchiveObjectFacade object = new ArchiveObjectFacade();
			object.setId(new YaddaObjectID(file.getName()));
			object.addPart(file.getName(), Files.probeContentType(file.toPath()), new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
			archive.saveObject(new ArchiveObjectPath(object.getId()).encode(), object, null, null);
		}
		Arrays.sort(files);
		for (File file : files) {
			CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(file.getName().substring(0, file.getName().length() - 4)));
			object.addPart(new CatalogObjectPart<String>(partType, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
			catalog.save(object, null);
		}
	}

	public void setCatalog(MemoryCatalogFacade<String> catalog) {
		this.catalog = catalog;
	}

	public void setArchive(MemoryArchiveFacade archive) {
		this.archive = archive;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}
}
