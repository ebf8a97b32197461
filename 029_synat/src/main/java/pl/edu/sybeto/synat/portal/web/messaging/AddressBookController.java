/*
 * Maps a GET on the address book URL to the address book view name, ignoring the model and the
 * request; afterPropertiesSet performs no checks.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class AddressBookController implements InitializingBean {

	@RequestMapping(value = "/messaging/addressBook", method = RequestMethod.GET)
	public String deleteMessagesHandler(Model model, HttpServletRequest request) {
		return "/messaging/mailbox/addressBook";
	}

	@Override
	public void afterPropertiesSet() throws Exception {

	}
}
