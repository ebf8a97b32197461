/*
 * Wraps a whole InputEntry as one row built from its label, storing the serialized message in
 * column "cproto" of family "c".
 */
package pl.edu.sybeto.synat.logic.services.audit.dir;

import pl.edu.sybeto.coansys.models.StatisticsProtos.InputEntry;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;

public class InputEntryToRow {

	public static Row translate(InputEntry inputEntry) {
		Row row = new Row(inputEntry.getLabel());
		row.add("c", "cproto", inputEntry.toByteArray());
		return row;
	}
	
}
