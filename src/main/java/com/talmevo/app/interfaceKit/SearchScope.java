/*
 * Pairs a key path with a display title; deepCopy copies both strings into a new instance.
 */
package com.talmevo.app.interfaceKit;

public class SearchScope implements DeepCopyable<SearchScope> {

	public String keyPath = null;

	public String title = null;

	public SearchScope() {
	}

	public SearchScope(SearchScope copy) {
		this.keyPath = copy.keyPath;
		this.title = copy.title;
	}

	public SearchScope deepCopy() {
		return new SearchScope(this);
	}

}
