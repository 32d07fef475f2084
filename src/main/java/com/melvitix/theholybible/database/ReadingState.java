package com.melvitix.theholybible.database;

/**
 * Per-category totals. books, chapters, completedBooks and readChapters all start at zero.
 */
public class ReadingState {
	
	public String name;
	public int testament;
	public int themeIndex;
	public int books;
	public int chapters;
	public int completedBooks;
	public int readChapters;
	
	public ReadingState(String name, int testament, int themeIndex) {
		this.name = name;
		this.testament = testament;
		this.themeIndex = themeIndex;
		books = 0;
		chapters = 0;
		completedBooks = 0;
		readChapters = 0;
	}
	
}
