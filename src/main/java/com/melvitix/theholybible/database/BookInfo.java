/*
 * A plain mutable row holder filled by list code: every field is public and set once by the
 * constructor, which does no checks on type or counts.
 */
package com.melvitix.theholybible.database;

/**
 * One row of the book and search lists. type marks the row kind: 0 a section header, 1 a book,
 * 2 a verse group and 3 the total row; count is the number of matching verses.
 */
public class BookInfo {

	public int bookId;
	public String title;
	public String subtitle;
	public int chapterCount;
	public int readChapters;
	public int count;
	/**
	 * The type field only selects how the row is drawn; values outside 0 to 3 are not rejected
	 * here.
	 */
	public int type;

	public BookInfo(int bookId, String title, String subtitle, int chapterCount,
			int readChapters, int count, int type) {
		this.bookId = bookId;
		this.title = title;
		this.subtitle = subtitle;
		this.chapterCount = chapterCount;
		this.readChapters = readChapters;
		this.count = count;
		this.type = type;
	}

}
