/*
 * A JPA entity for LIC_COLLECTION_ELEMENT that declares a sequence generator over
 * LIC_COLLECTION_ELEMENT_SEQ. It stores the element type, a day-precision date range and a grace
 * period. It owns the link to its collection through COLLECTION_ID, so setCollection writes the
 * link. The collection's in-memory elements set is not updated by that call.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.edu.sybeto.synat.services.common.model.PersistableNamedEntity;

/** An element of a licensing collection as stored. */
@Entity
@Table(name = "LIC_COLLECTION_ELEMENT")
@SequenceGenerator(name = "generator", sequenceName = "LIC_COLLECTION_ELEMENT_SEQ")
public class PersistableCollectionElement extends PersistableNamedEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Owning many-to-one: this field's value is what fills COLLECTION_ID, and a null leaves the
	 * element unlinked.
	 */
	@ManyToOne
	@JoinColumn(name = "COLLECTION_ID")
	private PersistableCollection collection;

	/**
	 * Stored by constant name in a 16-character column, so renaming a constant breaks rows already
	 * saved.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "ELEMENT_TYPE", length = 16)
	private CollectionElementType elementType;

	/**
	 * TemporalType.DATE keeps only the day, so any time of day on the Date is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATE_FROM")
	private Date from;

	@Temporal(TemporalType.DATE)
	@Column(name = "DATE_TO")
	private Date to;

	/**
	 * A boxed Integer, so the column may hold null when no grace period was set.
	 */
	@Column(name = "GRACE_PERIOD")
	private Integer gracePeriod;

	public PersistableCollection getCollection() {
		return collection;
	}

	public void setCollection(PersistableCollection collection) {
		this.collection = collection;
	}

	public CollectionElementType getElementType() {
		return elementType;
	}

	public void setElementType(CollectionElementType elementType) {
		this.elementType = elementType;
	}

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public Integer getGracePeriod() {
		return gracePeriod;
	}

	public void setGracePeriod(Integer gracePeriod) {
		this.gracePeriod = gracePeriod;
	}
}
