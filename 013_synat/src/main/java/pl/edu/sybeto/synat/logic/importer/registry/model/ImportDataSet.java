/*
 * Serializable bean describing a data set by id, name and description. The no-argument constructor
 * and setters let it be filled property by property, while the three-argument constructor sets all
 * fields at once.
 */
package pl.edu.sybeto.synat.logic.importer.registry.model;

import java.io.Serializable;

/**
 * A data set that imported records can be assigned to (offered in the import definition forms).
 */
public class ImportDataSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;

	public ImportDataSet() {
	}

	public ImportDataSet(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
