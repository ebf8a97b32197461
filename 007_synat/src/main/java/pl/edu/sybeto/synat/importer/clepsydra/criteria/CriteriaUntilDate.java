/*
 * Produces the query fragment "until=<date>", formatting the date with the pattern in
 * DefaultDataFormats.dateFormat.
 */
package pl.edu.sybeto.synat.importer.clepsydra.criteria;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.AbstractCriteria;
import pl.edu.sybeto.synat.importer.clepsydra.parser.xmldatadesc.DefaultDataFormats;

public class CriteriaUntilDate extends AbstractCriteria {

	private SimpleDateFormat sdf = new SimpleDateFormat(DefaultDataFormats.dateFormat);
	private Date untilDate;
	
	public CriteriaUntilDate(Date untilDate) {
		this.untilDate = untilDate;
	}

	@Override
	public String getCriteria() {
		// The date is formatted on each call, so a null untilDate fails here rather than in the
		// constructor.
		return "until=" + sdf.format(untilDate);
	}

}
