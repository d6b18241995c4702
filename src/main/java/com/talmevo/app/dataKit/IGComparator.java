/*
 * Orders data objects by calling, through reflection, the getter named "get" plus the capitalized
 * sort key on both sides, and on a tie each extra key in order until one differs. Values compare
 * as Dates when both are Dates and case matters, otherwise by their String.valueOf text. The
 * direction flag negates the result for descending order.
 */
package com.talmevo.app.dataKit;

import de.bellavo.android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class IGComparator<T extends DKDataObject> implements Comparator<T> {

	/**
	 * Any direction value other than DIRECTION_DSC sorts ascending.
	 */
	public static final int DIRECTION_ASC = 0;
	public static final int DIRECTION_DSC = 1;
	boolean caseInsesitive;
	String sortKey;
	int direction;
	String[] moreSortKeys;

	public IGComparator(boolean caseInsesitive, int direction, String sortKey, String... moreSortKeys) {
		super();
		this.sortKey = sortKey;
		this.moreSortKeys = moreSortKeys;
		this.caseInsesitive = caseInsesitive;
		this.direction = direction;
	}

	@Override
	public int compare(T lhs, T rhs) {


		int result = 0;

		try {

			// getMethod finds only public getters, inherited ones included; for example the key
			// "createdAt" calls getCreatedAt().
			Object field1Obj = lhs.getClass().getMethod("get" + StringUtils.capitalize(sortKey)).invoke(lhs);
			Object field2Obj = rhs.getClass().getMethod("get" + StringUtils.capitalize(sortKey)).invoke(rhs);

			// Case-insensitive mode compares text even for Dates, so Dates are ordered by their
			// toString form.
			if (caseInsesitive) {
				result = String.valueOf(field1Obj).compareToIgnoreCase(String.valueOf(field2Obj));
			} else {
				// Dates compare by time only here; mixed types and nulls fall back to text, where
				// null becomes "null".
				if (field1Obj instanceof Date && field2Obj instanceof Date) {
					result = ((Date) field1Obj).compareTo((Date) field2Obj);
				} else result = String.valueOf(field1Obj).compareTo(String.valueOf(field2Obj));
			}

			if (result == 0) {
				for (int i = 0; i < moreSortKeys.length; i++) {
					field1Obj = lhs.getClass().getMethod("get" + StringUtils.capitalize(moreSortKeys[i])).invoke(lhs);
					field2Obj = rhs.getClass().getMethod("get" + StringUtils.capitalize(moreSortKeys[i])).invoke(rhs);

					if (caseInsesitive) {
						result = String.valueOf(field1Obj).compareToIgnoreCase(String.valueOf(field2Obj));
					} else {
						if (field1Obj instanceof Date && field2Obj instanceof Date) {
							result = ((Date) field1Obj).compareTo((Date) field2Obj);
						} else result = String.valueOf(field1Obj).compareTo(String.valueOf(field2Obj));
					}

					// The first differing tie-break key decides, with the same direction applied.
					if (result != 0) return direction == DIRECTION_DSC ? -result : result;

				}
			}

		} catch (IllegalArgumentException e) {
			// Any reflection failure is logged, and the result is still 0 at that point, so the
			// pair counts as equal.
			Log.e(e);
		} catch (IllegalAccessException e) {
			Log.e(e);
		} catch (InvocationTargetException e) {
			Log.e(e);
		} catch (NoSuchMethodException e) {
			Log.e(e);
		}
		// Reached when the primary key differs, every key ties, or a lookup failed.
		return direction == DIRECTION_DSC ? -result : result;
	}
}
