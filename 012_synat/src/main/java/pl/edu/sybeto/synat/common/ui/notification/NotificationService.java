/*
 * Publishing and retrieving both go through notifications(), which finds the session of the
 * request bound to the current thread. Publishing creates the session and the list when missing;
 * retrieving creates neither. Outside a servlet request, a publish is dropped and retrieval
 * returns an empty list. Localized publishing turns the key into text through the MessageSource
 * before the Notification is stored.
 */
package pl.edu.sybeto.synat.common.ui.notification;

import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpSession;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.util.HtmlUtils;

/** Keeps the notifications of the current user in the HTTP session until a page shows them. */
public class NotificationService {
	private MessageSource messageSource;

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * The list lives under this session attribute. The class-name prefix keeps it apart from other
	 * attributes.
	 */
	static final String SESSION_KEY = NotificationService.class.getName() + ".notifications";

	/** Publishes the message under the key, localized for the current locale; arguments are HTML-escaped. */
	public void publishLocalizedNotification(NotificationLevel level, String messageKey, Object... args) {
		publishLocalizedNotification(level, true, messageKey, args);
	}

	public void publishLocalizedNotification(NotificationLevel level, boolean escapeArguments, String messageKey, Object... args) {
		Object[] arguments = args;
		// Only String arguments are escaped, for example "<b>" becomes "&lt;b&gt;". Other types
		// pass unchanged, and a null args array passes as is. Escaping works on a copy, so the
		// caller's array is left untouched.
		if (escapeArguments && args != null) {
			arguments = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				arguments[i] = args[i] instanceof String ? HtmlUtils.htmlEscape((String) args[i]) : args[i];
			}
		}
		// Without a MessageSource the key itself is the message and no arguments are applied. With
		// one, the key also serves as the default text when no translation exists.
		String message = messageSource == null ? messageKey
				: messageSource.getMessage(messageKey, arguments, messageKey, LocaleContextHolder.getLocale());
		publishNotification(new Notification(level, message));
	}

	public void publishNotification(Notification notification) {
		List<Notification> list = notifications(true);
		if (list != null) {
			// Locking the shared list keeps concurrent requests of one session from adding and
			// retrieving at the same time.
			synchronized (list) {
				list.add(notification);
			}
		}
	}

	/** The notifications published so far; they are removed, so each is shown once. */
	public List<Notification> retrieveNotifications() {
		List<Notification> list = notifications(false);
		List<Notification> result = new ArrayList<Notification>();
		if (list != null) {
			synchronized (list) {
				// Copying and clearing under one lock means a concurrent publish either lands in
				// this result or stays for the next retrieval.
				result.addAll(list);
				list.clear();
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private List<Notification> notifications(boolean create) {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Request attributes exist only on threads serving a request. Anything else, including
		// null, yields null here.
		if (!(attributes instanceof ServletRequestAttributes)) {
			return null;
		}
		// With create false, getSession returns null when no session exists, so retrieval never
		// starts one.
		HttpSession session = ((ServletRequestAttributes) attributes).getRequest().getSession(create);
		if (session == null) {
			return null;
		}
		List<Notification> list = (List<Notification>) session.getAttribute(SESSION_KEY);
		if (list == null && create) {
			list = new ArrayList<Notification>();
			session.setAttribute(SESSION_KEY, list);
		}
		return list;
	}
}
