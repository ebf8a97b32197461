// Stand-in for JForum 2, which no registry serves: makes user HTML safe to show, through jsoup's cleaner (tags and attributes of a
// basic whitelist, with images, stay).
package net.jforum.util;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class SafeHtml {

	public String makeSafe(String contents) {
		return contents == null ? null : Jsoup.clean(contents, Whitelist.basicWithImages());
	}
}
