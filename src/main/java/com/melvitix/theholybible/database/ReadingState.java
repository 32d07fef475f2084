package com.melvitix.theholybible.database;

/**
 * Per-book totals. bookmarks, highlights, notes and favorites all start at zero.
 */
public class ReadingState {
	
	public String name;
	public int bookId;
	public int verseCount;
	public int bookmarks;
	public int highlights;
	public int notes;
	public int favorites;
	
	public ReadingState(String name, int testament, int verseCount) {
		this.name = name;
		// bookId takes whatever value is passed as testament.
		this.bookId = testament;
		this.verseCount = verseCount;
		bookmarks = 0;
		highlights = 0;
		notes = 0;
		favorites = 0;
	}
	
}
