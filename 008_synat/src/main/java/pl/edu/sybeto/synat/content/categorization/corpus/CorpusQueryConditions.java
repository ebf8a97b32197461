/*
 * Holds optional filters for corpus listings; withTimestampFrom returns the same object, so calls
 * can be chained.
 */
package pl.edu.sybeto.synat.content.categorization.corpus;

import java.util.Date;

/**
 * Conditions on the corpus entries to list.
 */
public class CorpusQueryConditions {

	private Date timestampFrom;

	public CorpusQueryConditions withTimestampFrom(Date timestampFrom) {
		this.timestampFrom = timestampFrom;
		return this;
	}

	public Date getTimestampFrom() {
		return timestampFrom;
	}
}
