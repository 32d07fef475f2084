/*
 * Stores and reads the app's reading and display settings as single values in the app's default
 * SharedPreferences. Each setter opens an editor, puts one value under a fixed key and commits it,
 * and the matching getter reads the same key back. A getter returns a hard-coded default until its
 * key has been written. The class keeps no state of its own, so every Context of the app sees the
 * same stored values and they survive restarts. The settings and share dialogs read these values
 * to set their initial state and call the setters to save the user's choice.
 */
package com.melvitix.theholybible.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Each key is always written with one type: boolean for the display and flag keys, int for the
 * book, chapter, font and verse keys. Reading a key with a getter of another type makes
 * SharedPreferences throw ClassCastException, so a key's type must not change once values are
 * stored.
 */
public class Preferences {
	
	/**
	 * commit() writes to storage on the calling thread before returning, so a value set here is
	 * visible to the next getter call at once.
	 */
	public static void setFirstReading(final Context context, boolean firstReading) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("first_reading", firstReading);
		editor.commit();
	}
	
	/**
	 * The default is true, so a fresh install reports a first reading until false is stored.
	 */
	public static boolean isFirstReading(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("first_reading", true);
	}
	
	public static void setDisplayDirection(final Context context, boolean displayDirection) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_direction", displayDirection);
		editor.commit();
	}
	
	public static void setDisplayQuotes(final Context context, boolean displayQuotes) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_quotes", displayQuotes);
		editor.commit();
	}
	
	public static void setDisplayBible(final Context context, boolean displayBible) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_bible", displayBible);
		editor.commit();
	}
	
	public static void setDisplayItalic(final Context context, boolean displayItalic) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_italic", displayItalic);
		editor.commit();
	}
	
	public static void setDisplayNumbers(final Context context, boolean displayNumbers) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_numbers", displayNumbers);
		editor.commit();
	}
	
	/**
	 * The value is stored under "display_chapters", the same key isProgressByBooks reads, so the
	 * two methods must keep that key in step or the stored choice is lost.
	 */
	public static void setProgressByBooks(final Context context, boolean byBooks) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_chapters", byBooks);
		editor.commit();
	}
	
	public static void setDisplayNotes(final Context context, boolean displayNotes) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("display_notes", displayNotes);
		editor.commit();
	}
	
	public static void setKeepScreenOn(final Context context, boolean keepScreenOn) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("keep_screen_on", keepScreenOn);
		editor.commit();
	}
	
	/**
	 * The stored int is the index of the item chosen in the font dialog's list, and getReadingFont
	 * hands it back as that dialog's checked item.
	 */
	public static void setReadingFont(final Context context, int readingFont) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("reading_font", readingFont);
		editor.commit();
	}
	
	/**
	 * Book and chapter are two keys with separate commits, so each call writes its value on its
	 * own.
	 */
	public static void setLastReadingBook(final Context context, int book) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("last_reading_book", book);
		editor.commit();
	}
	
	public static void setLastReadingChapter(final Context context, int chapter) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("last_reading_chapter", chapter);
		editor.commit();
	}
	
	/**
	 * "dialy_verse" holds the index picked in the widget dialog, while setCurrentDialyVerse writes
	 * a different key, "current_dialyverse", so the two values are independent.
	 */
	public static void setDialyVerse(final Context context, int dialyVerse) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("dialy_verse", dialyVerse);
		editor.commit();
	}
	
	public static void setCurrentDialyVerse(final Context context, int dialyVerse) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("current_dialyverse", dialyVerse);
		editor.commit();
	}

	/**
	 * Direction, quotes, bible and italic all default to true when never written.
	 */
	public static boolean isDisplayDirection(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_direction", true);
	}
	
	public static boolean isDisplayQuotes(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_quotes", true);
	}
	
	public static boolean isDisplayBible(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_bible", true);
	}
	
	public static boolean isDisplayItalic(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_italic", true);
	}
	
	/**
	 * Unlike the other display flags, numbers default to false.
	 */
	public static boolean isDisplayNumbers(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_numbers", false);
	}
	
	/**
	 * Defaults to false and reads the "display_chapters" key written by setProgressByBooks.
	 */
	public static boolean isProgressByBooks(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_chapters", false);
	}
	
	/**
	 * Defaults to true, so the notes dialog first offers to turn notes off.
	 */
	public static boolean isDisplayNotes(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("display_notes", true);
	}
	
	/**
	 * Defaults to true, so the screen dialog first offers to turn the setting off.
	 */
	public static boolean isKeepScreenOn(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("keep_screen_on", true);
	}

	/**
	 * Book and chapter both default to 1, so with nothing stored the last reading position is book
	 * 1, chapter 1.
	 */
	public static int getLastReadingBook(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("last_reading_book", 1);
	}
	
	public static int getLastReadingChapter(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("last_reading_chapter", 1);
	}
	
	/**
	 * The default of 1 makes the second entry of the font size list the checked item before any
	 * choice is saved.
	 */
	public static int getReadingFont(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("reading_font", 1);
	}
	
	/**
	 * Returns 0 until setCurrentDialyVerse has stored a value.
	 */
	public static int getCurrentDialyVerse(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("current_dialyverse", 0);
	}
	
	/**
	 * The default of 2 makes the third entry of the widget time list the checked item before any
	 * choice is saved.
	 */
	public static int getDialyVerse(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("dialy_verse", 2);
	}
}
