package com.melvitix.theholybible.database;

import android.content.Context;

/**
 * Pairs a label with a count. The bookId argument is only passed to getTestamentName and is not
 * kept on the object.
 */
public class ReadingEntry {
	
	public String label;
	public int count;
	
	public ReadingEntry(Context context, int bookId, String label, int count) {
		this.label = label;
		this.count = count;
		BibleUtils.getTestamentName(context, bookId);
	}
}
