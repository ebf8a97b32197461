// Content of the yadda catalog stand-in (MemoryCatalogFacade), which no catalog server fills here:
// the XML files of a folder are saved into the catalog given, each as one object whose id is the
// file's name without .xml, with the file as its part of the given type (default BWMETA2). A
// location that is not a folder (e.g. the descriptor of a real repository) loads nothing.
package standins.yadda;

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

public class CatalogFolderLoader implements InitializingBean {

	private MemoryCatalogFacade<String> catalog;

	private String folder;

	private String partType = "BWMETA2";

	@Override
	public void afterPropertiesSet() throws IOException {
		File[] files = folder == null ? null : new File(folder).listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null) {
			return;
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

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}
}
