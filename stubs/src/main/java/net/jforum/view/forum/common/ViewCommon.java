// Stand-in for JForum 2, which no registry serves: dates as the forum shows them.
package net.jforum.view.forum.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.jforum.util.preferences.SystemGlobals;

public class ViewCommon {

	private ViewCommon() {
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(SystemGlobals.getValue("dateTime.format")).format(date);
	}
}
