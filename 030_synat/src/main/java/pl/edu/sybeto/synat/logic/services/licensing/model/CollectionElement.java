package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.Date;
import pl.edu.sybeto.synat.logic.model.general.base.NamedBeanBase;

/** What a licensing collection holds (a journal by ISSN, a book by ISBN or a data set), over which dates and with which grace. */
public class CollectionElement extends NamedBeanBase<CollectionElement> {
	private CollectionElementType elementType;
	/**
	 * Either bound may be null. Nothing here checks that from precedes to.
	 */
	private Date from;
	private Date to;
	/**
	 * Boxed Integer, so a missing grace period stays null rather than reading as zero.
	 */
	private Integer gracePeriod;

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
