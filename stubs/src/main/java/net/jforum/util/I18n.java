// Stand-in for JForum 2, which no registry serves: the messages of the forum's own pages, which the program does not show: nothing to load.
package net.jforum.util;

public class I18n {

	private I18n() {
	}

	public static void load() {
	}
}
