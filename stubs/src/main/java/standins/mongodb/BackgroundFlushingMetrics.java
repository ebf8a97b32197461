package standins.mongodb;

import com.mongodb.CommandResult;
import com.mongodb.Mongo;

/**
 * Stand-in part: Spring Data MongoDB's BackgroundFlushingMetrics (a JMX manager of the MongoDB server status, same name,
 * so the same manager type) on the in-memory MongoDB server, whose answer to serverStatus lacks the
 * sections the monitor reads: the backend adds them from the server's state.
 */
public class BackgroundFlushingMetrics extends org.springframework.data.mongodb.monitor.BackgroundFlushingMetrics {

	private final LegacyCommandsMemoryBackend backend;

	public BackgroundFlushingMetrics(Mongo mongo, LegacyCommandsMemoryBackend backend) {
		super(mongo);
		this.backend = backend;
	}

	@Override
	public CommandResult getServerStatus() {
		// Spring Data's version returns serverStatus unchanged; this adds sections.
		return backend.completeServerStatus(super.getServerStatus());
	}
}
