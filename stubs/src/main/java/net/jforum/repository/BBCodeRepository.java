// Stand-in for JForum 2, which no registry serves: the BBCode tags in use.
package net.jforum.repository;

import net.jforum.util.bbcode.BBCodeHandler;

public class BBCodeRepository {

	private static BBCodeHandler handler = new BBCodeHandler().parse();

	private BBCodeRepository() {
	}

	public static BBCodeHandler getBBCollection() {
		return handler;
	}

	public static void setBBCollection(BBCodeHandler bbCollection) {
		handler = bbCollection;
	}
}
