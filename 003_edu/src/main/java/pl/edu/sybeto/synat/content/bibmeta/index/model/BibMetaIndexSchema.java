package pl.edu.sybeto.synat.content.bibmeta.index.model;

import java.io.Serializable;

/**
 * The schema of the metadata index: fixed, it has no settings.
 */
public class BibMetaIndexSchema implements Serializable {

	/**
	 * No fields, so every instance stands for the same fixed schema.
	 */
	private static final long serialVersionUID = 1L;
}
