/*
 * Base class for stored entities that adds four audit columns: who created the row and when, and
 * who last changed it and when. The Spring Data auditing listener fills the annotated fields when
 * the entity is saved, provided auditing is enabled in the persistence setup. The accessors are
 * plain, so code can also read and overwrite the values directly.
 */
package pl.edu.sybeto.synat.logic.common.model;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/** A stored entity that records who created and last changed it, and when; Spring Data auditing fills the fields on save. */
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public abstract class AuditableEntity extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * The column holds at most 128 characters of the auditor's name.
	 */
	@CreatedBy
	@Column(name = "CREATED_BY", length = 128)
	private String createdBy;

	/**
	 * A TIMESTAMP keeps the time of day as well as the date.
	 */
	@CreatedDate
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATION_DATE")
	private Date creationDate;

	/**
	 * The column holds at most 128 characters, as the creator column does.
	 */
	@LastModifiedBy
	@Column(name = "MODIFIED_BY", length = 128)
	private String modifiedBy;

	@LastModifiedDate
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFICATION_DATE")
	private Date modificationDate;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}
}
