/*
 * A JPA entity stored in table ORCID_AUTHOR. It holds one author under a string key, the author's
 * full first name and surname, and five collections of child rows: first-name tokens, surname
 * tokens, publication titles, emails and extra identifiers. Each collection is mapped by the
 * child's author field, so the child side owns the link, and every child must point back to this
 * entity before it is saved. With cascade ALL and orphan removal, saving or deleting the author
 * does the same to its children, and dropping an element from a list deletes that row. The
 * collections are loaded lazily, on first access.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.store.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * Entity for authors repository.
 * 
 */
@Entity
@Table(name = "ORCID_AUTHOR")
public class OrcidAuthorEntity
{

	/**
	 * No generated value is declared, so the caller must assign the key before saving. The
	 * converter uses the ORCID identifier path.
	 */
	@Id
	@Column(name = "id")
	private String id;

	@Column(name = "FIRSTNAME")
	private String firstname;

	@Column(name = "SURNAME")
	private String surname;

	/**
	 * These hold the tokens that NameSplitter makes from the first name. The non-exact search
	 * joins on them, while exact search uses the firstname column.
	 */
	@OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = {CascadeType.ALL})
	@OrderBy("id ASC")
	private List<OrcidAuthorFirstnameEntity> firstnames = new ArrayList<>();

	@OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = {CascadeType.ALL})
	@OrderBy("id ASC")
	private List<OrcidAuthorSurnameEntity> surnames = new ArrayList<>();
	
	@OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = {CascadeType.ALL})
	@OrderBy("id ASC")
	private List<OrcidAuthorPublicationEntity> publications = new ArrayList<>();

	@OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = {CascadeType.ALL})
	@OrderBy("id ASC")
	private List<OrcidAuthorEmailEntity> emails = new ArrayList<>();
	
	/**
	 * This list has no OrderBy, unlike the other collections, so its order after loading is not
	 * fixed.
	 */
	@OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = {CascadeType.ALL})
	private List<OrcidAuthorAdditionalIdEntity> ids = new ArrayList<>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
	
	public List<OrcidAuthorFirstnameEntity> getFirstnames()
	{
		return firstnames;
	}

	/**
	 * Elements of the passed list must already reference this entity, because the mapping is read
	 * from the child's author field.
	 */
	public void setFirstnames(List<OrcidAuthorFirstnameEntity> firstnames)
	{
		this.firstnames = firstnames;
	}

	public List<OrcidAuthorSurnameEntity> getSurnames()
	{
		return surnames;
	}

	public void setSurnames(List<OrcidAuthorSurnameEntity> surnames)
	{
		this.surnames = surnames;
	}

	public List<OrcidAuthorAdditionalIdEntity> getIds()
	{
		return ids;
	}

	public void setIds(List<OrcidAuthorAdditionalIdEntity> ids)
	{
		this.ids = ids;
	}
	
	public List<OrcidAuthorPublicationEntity> getPublications()
	{
		return publications;
	}

	public void setPublications(List<OrcidAuthorPublicationEntity> publications)
	{
		this.publications = publications;
	}
	
	public void setEmails(List<OrcidAuthorEmailEntity> emails)
	{
		this.emails = emails;
	}

	public List<OrcidAuthorEmailEntity> getEmails()
	{
		return emails;
	}

	public String getFirstname()
	{
		return firstname;
	}

	public void setFirstname(String firstname)
	{
		this.firstname = firstname;
	}

	public String getSurname()
	{
		return surname;
	}

	public void setSurname(String surname)
	{
		this.surname = surname;
	}
}
