package pl.edu.sybeto.synat.ui.pager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.tools.id.UUIDGenerator;

/**
 * Implementation of IPagingService. A PagingService has its list of paging conversations created. Every time when 
 * new conversation gets registered and the conversations list size changes above limit the oldest one gets removed.
 *
 * @see IPagingContext
 * @see IPagingService
 */
public class SimplePagingService implements IPagingService {

	/**
	 * Upper bound on registered conversations; eviction runs only while the count is strictly
	 * above this value, so up to this value plus one can be held.
	 */
	protected int maximumConversationsPerSession=20;
		
	protected Map<String, IPagingContextFactory<?,?>> pagingContextFactories = 
		new HashMap<String, IPagingContextFactory<?,?>>();
	
	protected Map<String, IPagingContext<?>> conversationMap = 
		new HashMap<String, IPagingContext<?>>();
	
	/**
	 * Order in which conversations were created so the oldest one can be deleted on registering
	 * new one if necessary 
	 */
	protected Queue<String> createdConversations = new LinkedList<String>();
	

	@Override
	public IPagingContext<?> getPagingConversation(String cid) {
		return conversationMap.get(cid);
	}

	@Override
	public IPagingContext<?> buildPagingContext(String queryType, String query) {

		// An unknown type is rejected here rather than passing null on to the factory call.
		if(!pagingContextFactories.containsKey(queryType)){
			throw new IllegalStateException("Paging context factory of type "+queryType+" not found");
		}
		return pagingContextFactories.get(queryType).buildPagingContext(query);
	}

	@Override
	public String registerPagingConversation(IStatefulPagingContext<?> source) {
		// Eviction runs before the new entry is added and only while the queue is strictly larger
		// than the limit, so after registering, the map can hold the limit plus one entries. With
		// a limit of 20 it can hold 21.
		while(createdConversations.size() > maximumConversationsPerSession){
			String first = createdConversations.poll();
			conversationMap.remove(first);
		}
		
		// generate token
		String token = new UUIDGenerator().generate();
		
		// The map, the context's own token and the creation queue must all get the same key, or
		// later eviction would leave orphaned entries.
		conversationMap.put(token, source);
		source.setToken(token);
		createdConversations.add(token);
		
		return token;
	}
	
	public void setMaximumConversationsPerSession(int maximumConversationsPerSession) {
		this.maximumConversationsPerSession = maximumConversationsPerSession;
	}
	
	@Required
	public void setPagingContextFactories(List<IPagingContextFactory<?, ?>> pagingContextFactories) {
		// Factories are keyed by their type; a later factory with the same type replaces an
		// earlier one.
		for(IPagingContextFactory<?,?> factory : pagingContextFactories){
			this.pagingContextFactories.put(factory.getType(), factory);
		}
	}

}
