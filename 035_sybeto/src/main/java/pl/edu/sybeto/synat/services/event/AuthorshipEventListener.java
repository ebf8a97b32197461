package pl.edu.sybeto.synat.services.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.logic.services.authors.authorship.events.AuthorshipEvent;

/**
 * Listener for authorship events (authorship-service reports one when an authorship changes its status): each of its
 * flows is started with the authorship events of the batch as its items.
 */
public class AuthorshipEventListener extends AbstractEventListener {

	private final Logger logger = LoggerFactory.getLogger(AuthorshipEventListener.class);

	@Override
	public void handleBatchEvent(List<Event> events) {
		// Flows are defined on the first batch; the lock keeps concurrent first batches from
		// defining them twice.
		if (processDefinitionIds == null) {
			synchronized (this) {
				if (processDefinitionIds == null) {
					defineProcessFlow();
				}
			}
		}
		List<AuthorshipEvent> authorshipEvents = new ArrayList<AuthorshipEvent>();
		for (Event event : events) {
			if (event instanceof AuthorshipEvent) {
				authorshipEvents.add((AuthorshipEvent) event);
			} else {
				logger.warn("Event {} is not instance of AuthorshipEvent will be ignored.", event);
			}
		}
		// A batch with no authorship events starts no flow.
		if (!authorshipEvents.isEmpty()) {
			for (String flow : flows.keySet()) {
				// Every flow is started with the same list of events.
				processManager.start(processDefinitionIds.get(flow), new HashMap<String, String>(), authorshipEvents);
				logger.info("Started flow '{}' with {} authorship events.", flow, authorshipEvents.size());
			}
		}
	}
}
