package pl.edu.sybeto.synat.ui.pager;

/**
 * Interface for paging service.
 * 
 * The class is responsible for building, registering and providing an external access to its paging conversations.
 * 
 * 
 */
public interface IPagingService {

	/**
	 * Register given paging context and provide an external access to it with CID (conversation id).
	 * 
	 * @param source context to register
	 * @return CID of paging conversation
	 */
	public String registerPagingConversation(IStatefulPagingContext<?> source);
	
	/**
	 * Builds paging context for data of given type and provided query.
	 * 
	 * @param type type of data to get paged
	 * @param query query to (re)execute
	 * @return paging context for (re)executed query
	 */
	public IPagingContext<?> buildPagingContext(String type, String query);
	
	/**
	 * Gets paging conversation with provided cid.
	 * 
	 * @param cid conversation id
	 * @return paging context
	 */
	public IPagingContext<?> getPagingConversation(String cid);
	
}
