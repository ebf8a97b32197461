/*
 * Emulates the CAS REST ticket flow in memory. A username is exchanged for a random
 * ticket-granting ticket, and that ticket for a random service ticket. The service ticket is then
 * validated into a CAS XML assertion built from the roles configured for the user. The three maps
 * are the only state, are shared by every request, and are never cleared, so every issued ticket
 * stays valid for the life of this bean. The calls must follow that order: a service ticket can
 * only come from a known ticket-granting ticket, and validation only succeeds for a known service
 * ticket.
 */
package pl.edu.sybeto.synat.integration.tests.services.security;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Stub controller implementation simulate cas server REST services:
 *
 */
@Controller
public class CasEmulatorController {

	private static final Logger logger = LoggerFactory.getLogger(CasEmulatorController.class);
	
	/**
	 * Ticket-granting ticket to username; written by getTicketGrantingTicket and read by
	 * getServiceTicket.
	 */
	private Map<String,String> ticketGrantingTickets = new HashMap<String, String>();
	
	/**
	 * Service ticket to the username it was issued for; written by getServiceTicket and read by
	 * serviceValidate.
	 */
	private Map<String,String> serviceTickets = new HashMap<String, String>();
	
	/**
	 * Roles per username, used to build the assertion; a user with no entry here makes validation
	 * throw instead of returning XML.
	 */
	private Map<String,List<ServiceUserRole>> serviceUserRoles = new HashMap<String, List<ServiceUserRole>>();
	
	

	public Map<String, List<ServiceUserRole>> getServiceUserRoles() {
		return serviceUserRoles;
	}

	public void setServiceUserRoles(Map<String, List<ServiceUserRole>> serviceUserRoles) {
		this.serviceUserRoles = serviceUserRoles;
	}

	@RequestMapping("cas/v1/tickets")
	@ResponseBody
	public String getTicketGrantingTicket(HttpServletRequest request, HttpServletResponse response,@RequestParam("username") String username){
		// A fresh UUID on each call, so repeated requests for the same username get different
		// tickets and the older ones stay usable.
		String ticketGrantingTicket = UUID.randomUUID().toString();
		ticketGrantingTickets.put(ticketGrantingTicket, username);
		logger.debug("User '{}' get ticket granting ticket '{}'",username,ticketGrantingTicket);
		return ticketGrantingTicket;
	}
	
	@RequestMapping("cas/v1/tickets/{ticketGrantingTicket}")
	@ResponseBody
	public String getServiceTicket(HttpServletRequest request, HttpServletResponse response,@PathVariable("ticketGrantingTicket") String ticketGrantingTicket){
		String username = ticketGrantingTickets.get(ticketGrantingTicket);
		if (username==null){
			// An unknown ticket-granting ticket is reported as an exception, not as a CAS failure
			// response.
			throw new GeneralBusinessException("Not found ticketGrantingTicket: ",ticketGrantingTicket);
		}
		String serviceTicket = UUID.randomUUID().toString();
		serviceTickets.put(serviceTicket, username);
		logger.debug("Ticket granting ticket '{}' generate service ticket '{}'",ticketGrantingTicket,serviceTicket);
		return serviceTicket;
	}
	
	@RequestMapping("cas/serviceValidate")
	@ResponseBody
	public String serviceValidate(HttpServletRequest request, HttpServletResponse response,@RequestParam("ticket") String serviceTicket){
		logger.debug("Validateing service ticket '{}'",serviceTicket);
		
		String username = serviceTickets.get(serviceTicket);
		if(username==null){
			// The unknown ticket is echoed back inside markup, so it is escaped first.
			return "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationFailure code='INVALID_TICKET'>Not found service ticket "
					+ HtmlUtils.htmlEscape(serviceTicket) + "</cas:authenticationFailure></cas:serviceResponse>";
		}
		
		// If the ticket carries a colon-separated prefix, that name is asserted instead of the
		// user the ticket was issued to.
		String delegatingUserName = getDelegatingUserName(serviceTicket);
		String assertionUserName = null;
		if(delegatingUserName != null){
			assertionUserName = delegatingUserName;
		}else{
			assertionUserName = username;
		}
		
		String assertion = getAssertion(assertionUserName);
		logger.debug("Return assertion '{}'",assertion);
		return assertion;
	}

	/**
	 * For example "alice:abc" splits into two parts and returns "alice", while "abc" gives one
	 * part and null; "alice:" also gives null, because split drops the trailing empty part.
	 */
	private String getDelegatingUserName(String serviceTicket) {
		if(serviceTicket != null){
			String[] delegatingUserTicketSplited = serviceTicket.split(":");
			if(delegatingUserTicketSplited.length>1){
				return delegatingUserTicketSplited[0];
			}
		}
		return null;
	}

	private String getAssertion(String assertionUserName) {
		List<ServiceUserRole> roles = serviceUserRoles.get(assertionUserName);
		if(roles == null){
			throw new GeneralBusinessException("Roles not found for user '{}'",assertionUserName);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>"); 
		sb.append("\t    <cas:authenticationSuccess>");
		sb.append("         <cas:user>").append(assertionUserName).append("</cas:user>"); 
		sb.append("         <cas:attributes>");
		sb.append("                 <cas:userRoles>"); 
		sb.append(getRolesXml(roles));
		sb.append("</cas:userRoles>"); 
		sb.append("         </cas:attributes>"); 
		sb.append("    </cas:authenticationSuccess>"); 
		sb.append("</cas:serviceResponse>");
		return sb.toString();
	}

	/**
	 * One role gives "svc#READ", two give "[svc#READ, svc#ECHO]", and an empty list gives an empty
	 * string with no brackets.
	 */
	private String getRolesXml(List<ServiceUserRole> roles) {
		StringBuilder sb = new StringBuilder();
		if(roles.size()>1){
			sb.append("[");
		}
		Iterator<ServiceUserRole> iterator = roles.iterator();
		while (iterator.hasNext()) {
			ServiceUserRole serviceUserRole = iterator.next();
			sb.append(serviceUserRole.getServiceId());
			sb.append("#");
			sb.append(serviceUserRole.getRoleName());
			if(iterator.hasNext()){
				sb.append(", ");
			}
		}
		if(roles.size()>1){
			sb.append("]");
		}
		return sb.toString();
	}
	
}
