/*
 * Describes one sort key: the key path, the direction and an optional selector string, with read
 * accessors and a deepCopy that copies all three fields.
 */
package com.talmevo.app.interfaceKit;

public class SortDescriptor implements DeepCopyable<SortDescriptor> {

	/**
	 * The key path to sort on.
	 */
	public String sortKeyPath;

	/**
	 * The ascending/descending flag.
	 */
	public boolean ascending = true;

	public String sortSelector;

	public SortDescriptor() {

	}

	public SortDescriptor(String sortKeyPath, boolean ascending, String sortSelector) {
		super();
		this.sortKeyPath = sortKeyPath;
		this.ascending = ascending;
		this.sortSelector = sortSelector;
	}

	public SortDescriptor(SortDescriptor other) {
		super();
		sortKeyPath = other.sortKeyPath;
		ascending = other.ascending;
		sortSelector = other.sortSelector;
	}

	/**
	 * Constructors that take no ascending flag keep the field default, so they sort ascending;
	 * those without a selector leave it null.
	 */
	public SortDescriptor(String sortKeyPath) {
		this.sortKeyPath = sortKeyPath;
	}

	public SortDescriptor(String sortKeyPath, String sortSelector) {
		this.sortKeyPath = sortKeyPath;
		this.sortSelector = sortSelector;
	}

	public SortDescriptor(String sortKeyPath, boolean ascending) {
		this.sortKeyPath = sortKeyPath;
		this.ascending = ascending;
	}

	@Override
	public SortDescriptor deepCopy() {
		return new SortDescriptor(this);
	}

	public String getSortKeyPath() {
		return sortKeyPath;
	}

	public boolean isAscending() {
		return ascending;
	}

	public String getSortSelector() {
		return sortSelector;
	}
}
