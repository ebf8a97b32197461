/*
 * Maps a recorded download of a book section as one kind of PersistablePublicationDownload, marked
 * by the discriminator value BOOK under its base class's inheritance mapping. It adds the book's
 * ISBN and eISBN, each up to 32 characters, and the section's level as plain text in
 * SECTION_LEVEL.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** A download of a book section, as recorded, with the book's ISBNs and the section's level. */
@Entity
@DiscriminatorValue("BOOK")
public class PersistableBookSectionDownload extends PersistablePublicationDownload {
	private static final long serialVersionUID = 1L;

	/**
	 * 32 characters leave room for a hyphenated ISBN: a 13-digit one written with four hyphens
	 * takes 17.
	 */
	@Column(name = "ISBN", length = 32)
	private String isbn;

	@Column(name = "EISBN", length = 32)
	private String eisbn;

	@Column(name = "SECTION_LEVEL")
	private String level;

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getEisbn() {
		return eisbn;
	}

	public void setEisbn(String eisbn) {
		this.eisbn = eisbn;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
