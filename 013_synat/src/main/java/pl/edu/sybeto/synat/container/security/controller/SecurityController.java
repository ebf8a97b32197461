/*
 * Maps the login, failed-login and logout URLs: both login paths render the same console login
 * view, the failed one adding an error flag, and logout redirects to Spring Security's logout URL.
 */
package pl.edu.sybeto.synat.container.security.controller;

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
        model.addAttribute("error", true);
        return "console.security.login";
    }


    @RequestMapping("/logout")
    public String logout(Model model) {
        return "redirect:/j_spring_security_logout";
    }
}
