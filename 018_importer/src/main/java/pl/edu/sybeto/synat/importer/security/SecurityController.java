/*
 * Maps the login, failed-login and logout URLs either to one shared login view or to a redirect to
 * Spring Security's logout endpoint.
 */
package pl.edu.sybeto.synat.importer.security;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class SecurityController {
	
	@RequestMapping ("/login") 
	public String login(Model model) {
		return "console.security.login";
	}

	@RequestMapping ("/loginFailed") 
	public String loginFailed(Model model) {
		// The error flag is what sets this apart from /login, since both render the same view.
		model.addAttribute("error", true);
		return "console.security.login";
	}

	@RequestMapping ("/logout") 
	public String logout(Model model) {
		// The redirect prefix sends the browser to that URL instead of rendering a view.
		return "redirect:/j_spring_security_logout";
	}

}
