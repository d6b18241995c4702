package com.talmevo.app.interfaceKit;

import java.util.ArrayList;
import java.util.List;

public class SortOption implements DeepCopyable<SortOption> {

	/**
	 * The text displayed for the list option.
	 */
	public String title;

	/**
	 * One or more sort descriptors. The sort descriptors in this array are chained together to produce a multi-sort,
	 * like sorting first by last and then first name.
	 */
	public List<SortDescriptor> sortDescriptors;

	/**
	 * The key path used to construct sections in the collection view. This may be populated instead of a sort
	 * descriptor, in which case the collection view is displayed in sections, such as with an alphabetical index.
	 */
	public String sectionKeyPath;

	/**
	 * The key path for a letter used in the alphabetical scroll index, commonly to provide the first letters of the
	 * last name. The property is used in combination with the section key path and sort descriptor. If either of those
	 * key paths traverse a relationship, this property is ignored.
	 */
	public String scrollIndexKeyPath;

	public SortOption() {
	}

	/**
	 * The descriptors are deep-copied into a new list, and a null list stays null. The strings are
	 * shared.
	 */
	public SortOption(SortOption other) {
		super();
		this.title = other.title;
		if (other.sortDescriptors != null) {
			this.sortDescriptors = new ArrayList<SortDescriptor>();
			for (SortDescriptor sortDescriptor : other.sortDescriptors) {
				this.sortDescriptors.add(sortDescriptor.deepCopy());
			}
		}
		this.sectionKeyPath = other.sectionKeyPath;
		this.scrollIndexKeyPath = other.scrollIndexKeyPath;
	}

	/**
	 * True only when sectionKeyPath is set and neither it nor any descriptor's key path contains a
	 * dot. For example, "lastName" is enabled but "person.lastName" is not. A null descriptor list
	 * is allowed, but each descriptor needs a non-null key path.
	 */
	public boolean isEnabled() {
		if (sectionKeyPath == null) {
			return false;
		}
		boolean valid = !sectionKeyPath.contains(".");
		if (sortDescriptors != null) {
			for (SortDescriptor sortDescriptor : sortDescriptors) {
				String sortKeyPath = sortDescriptor.getSortKeyPath();
				if (sortKeyPath.contains(".")) {
					valid = false;
				}
			}
		}
		return valid;
	}

	public SortOption deepCopy() {
		return new SortOption(this);
	}

}
