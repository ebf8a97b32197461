// Content of the yadda catalog stand-in (MemoryCatalogFacade), which no catalog server fills here:
// the XML files of a folder are saved into the catalog given, each as one object whose id is the
// file's name without .xml, with the file as its part of the given type (default BWMETA2); the other
// files of the folder into the archive given (when one is), each as one object whose id and only part
// are the file's name (its content files, located "yadda:<file name>"). Files put into the folder
// later are saved when the catalog is next read (each object stored at its own time, as a catalog
// does). A location that is not a folder (e.g. the descriptor of a real repository) loads nothing.
package standins.yadda;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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

	/** The names of the files saved so far. */
	private final Set<String> loaded = new HashSet<String>();

	@Override
	public void afterPropertiesSet() throws IOException, ServiceException {
		if (load()) {
			catalog.setRefresh(() -> {
				try {
					load();
				} catch (IOException | ServiceException e) {
					throw new IllegalStateException("Can't load the new files of " + folder, e);
				}
			});
		}
	}

	/** Saves the files of the folder not saved before (the XML ones in the order of their names); false when it is no folder. */
	private boolean load() throws IOException, ServiceException {
		File[] files = folder == null ? null : new File(folder).listFiles((dir, name) -> name.endsWith(".xml") && !loaded.contains(name));
		if (files == null) {
			return false;
		}
		for (File file : archive == null ? new File[0] : new File(folder).listFiles(file -> file.isFile() && !file.getName().endsWith(".xml")
				&& !loaded.contains(file.getName()))) {
			ArchiveObjectFacade object = new ArchiveObjectFacade();
			object.setId(new YaddaObjectID(file.getName()));
			object.addPart(file.getName(), Files.probeContentType(file.toPath()), new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
			archive.saveObject(new ArchiveObjectPath(object.getId()).encode(), object, null, null);
			loaded.add(file.getName());
		}
		Arrays.sort(files);
		for (File file : files) {
			CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(file.getName().substring(0, file.getName().length() - 4)));
			object.addPart(new CatalogObjectPart<String>(partType, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
			catalog.save(object, null);
			loaded.add(file.getName());
		}
		return true;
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
