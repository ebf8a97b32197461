/*
 * Checks that UserRegistrationValidator, backed by an in-memory captcha service, rejects a
 * registration form that is otherwise complete but has a wrong captcha answer with exactly one
 * error, on the captcha field.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import static org.testng.Assert.assertEquals;

import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.security.impl.MemoryCaptchaService;
import pl.edu.sybeto.synat.ui.security.impl.IssuedCaptchaIdGenerator;

/**
 * The registration form of an invitation is refused when the captcha answer does not match the issued challenge.
 */
public class UserRegistrationValidatorTest {

	@Test
	public void wrongCaptchaAnswerIsRejected() {
		MemoryCaptchaService captcha = new MemoryCaptchaService();
		UserRegistrationValidator validator = new UserRegistrationValidator();
		validator.setCaptchaService(captcha);
		validator.setCaptchaIdGenerator(new IssuedCaptchaIdGenerator());
		// Called after the setters, the way Spring calls it after injection.
		validator.afterPropertiesSet();
		UserRegistrationForm form = new UserRegistrationForm();
		form.setName("Jan");
		form.setSurname("Kowalski");
		form.setEmail("jan@icm.edu.pl");
		form.setPassword("secret1");
		form.setPasswordCheck("secret1");
		form.setDataProcessingAgree(true);
		// The id is issued by the same service the validator reads, so only the answer fails to
		// match.
		form.setCaptchaId(captcha.requestCaptchaId());
		form.setCaptcha("wrong!");
		Errors errors = new BeanPropertyBindingResult(form, "userProfile");

		validator.validate(form, errors);

		// A count of one shows that every other field passed.
		assertEquals(errors.getErrorCount(), 1);
		assertEquals(errors.getFieldError("captcha").getCode(), "msg.user.captcha.nomatch");
	}
}
