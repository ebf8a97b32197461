/*
 * Decides where a logged-in user goes after following an invitation, by looking for the invited
 * email among the addresses on their profile.
 */
package pl.edu.sybeto.synat.portal.services.user.actions;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.servlet.ModelAndView;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileEmail;

public class InviteUserLoggedInFlow {

    public ModelAndView processLoggedInUser(String email, UserProfile currentUserProfile) {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("email", email);

        // The first exact match decides the outcome: StringUtils.equals is case-sensitive and
        // treats two nulls as equal. A confirmed address leads to the dashboard and an unconfirmed
        // one to a notice. No match leads to the not-found page, and both pages get "email" in the
        // model.
        for (UserProfileEmail currentUserEmail : currentUserProfile.getEmails()) {
            if (StringUtils.equals(email, currentUserEmail.getAddress())) {
                if (currentUserEmail.isConfirmed()) {
                    return new ModelAndView("redirect:/dashboard");
                } else {
                    return new ModelAndView("/user/inviteUserEmailNotConfirmed", model);
                }
            }
        }
        return new ModelAndView("/user/inviteUserEmailNotFound", model);
    }
}
