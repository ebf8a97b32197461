/*
 * Maps login, failed-login and logout URLs; both login routes render one view and logout redirects
 * to the Spring Security logout URL.
 */
package pl.edu.sybeto.synat.console.security.controller;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Security controller.
 */
@Controller
public class SecurityController {
    @RequestMapping("/login")
    public String login(Model model) {
        return "console.security.login";
    }

    @RequestMapping("/loginFailed")
    public String loginFailed(Model model) {
        // Only this error flag tells the failed-login page apart from the plain one.
        model.addAttribute("error", true);
        return "console.security.login";
    }

    @RequestMapping("/logout")
    public String logout(Model model) {
        return "redirect:/j_spring_security_logout";
    }
}
