/*
 * Puts a message key for the title of the contributor management popup into the model as
 * "windowTitle", built from two request parameters that fall back to defaults when absent.
 */
package pl.edu.sybeto.synat.portal.web.ui.model;

import com.google.common.base.Joiner;

import java.util.Locale;

import javax.servlet.ServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * Appender of title for contributor managment popup 
 * 
 *
 */
public class ContributorManagmentTitleAppender implements ModelPropertyAppender{
	protected static final Logger LOGGER = LoggerFactory.getLogger(ContributorManagmentTitleAppender.class);
	private static final String CONTRIBUTOR_ROLE="contributorRole";
	private static final String WINDOW_MODE="windowMode";
	private static final String BASE_LABEL ="portal.resources.add.contributors.title";

	@Override
	public void append(Model model, Locale locale, ServletRequest request) {
		// The role is lowercased and defaults to "author", but the window mode on the next line is
		// used exactly as sent.
		String contributorRole = StringUtils.lowerCase(ServletRequestUtils.getStringParameter(request, CONTRIBUTOR_ROLE, "author"));
		String windowMode= ServletRequestUtils.getStringParameter(request, WINDOW_MODE, "add");
		// For example, windowMode=edit and contributorRole=Editor give
		// "portal.resources.add.contributors.title.edit.editor", and a request with neither
		// parameter gives "portal.resources.add.contributors.title.add.author".
		String title= Joiner.on(".").join(BASE_LABEL,windowMode,contributorRole);
		model.addAttribute("windowTitle",title);
	}
}
