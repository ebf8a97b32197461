/*
 * Turns one audit log record, a map of field names to values, into an InputEntry message with one
 * key-value field per map entry.
 */
package pl.edu.sybeto.synat.logic.services.audit.dir;

import java.util.Map;
import java.util.UUID;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.coansys.models.StatisticsProtos.InputEntry;
import pl.edu.sybeto.coansys.models.StatisticsProtos.KeyValue;

public class AuditMapProcessor implements ItemProcessor<Map<String,String>,InputEntry> {
	@Override
	public InputEntry process(Map<String,String> item) throws Exception { 
		InputEntry.Builder inputEntry = InputEntry.newBuilder();
		// A random UUID label means two identical records still get different labels.
		inputEntry.setLabel(UUID.randomUUID().toString());
		for (Map.Entry<String,String> e : item.entrySet()) {
			KeyValue.Builder keyValue = KeyValue.newBuilder();
			keyValue.setKey(e.getKey());
			keyValue.setValue(e.getValue());
			inputEntry.addField(keyValue);
		}
		return inputEntry.build();
    }
}
