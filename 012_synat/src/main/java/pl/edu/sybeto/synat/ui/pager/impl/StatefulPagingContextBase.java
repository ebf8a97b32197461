/*
 * Holds the state a paging context keeps between requests: the token it is stored under, string
 * attributes and a view name, and it always reports itself as stateful.
 */
package pl.edu.sybeto.synat.ui.pager.impl;

import java.util.HashMap;
import java.util.Map;
import pl.edu.sybeto.synat.ui.pager.IStatefulPagingContext;

/** Base of paging contexts that keep their state between requests under a token. */
public abstract class StatefulPagingContextBase <T> implements IStatefulPagingContext<T> {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Starts empty; a name never set reads as null.
	 */
	protected Map<String, String> attributes = new HashMap<String, String>();

	protected String view;

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	@Override
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	@Override
	public Map<String, String> getAttributes() {
		// Returns the live map, so changes made through it show in getAttribute.
		return attributes;
	}

	@Override
	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
