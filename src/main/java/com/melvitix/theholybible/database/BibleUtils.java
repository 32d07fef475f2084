/*
 * Maps Bible book numbers, 1 to 39 from the old testament list and 40 to 66 from the new, to
 * colour themes, popup menus, icons and dialog styles, and also provides shared helpers for
 * copying, sharing, navigation and animation. Most lookups chain together: getThemeIndex turns a
 * book into a theme index, and getThemeColor, getHeaderBackground, getNoteIcon and
 * getBookmarkIconRes turn that index into colours, icons and backgrounds. Book names and chapter
 * counts come from the ReadingEntry lists held by the Aplication_Bible application object, and
 * loadBooks builds the same kind of list from a database cursor. The navigation helpers cast the
 * given Context to AppCompatActivity and swap fragments in the fragments_contentframe container.
 * HeightAnimation and ProgressAnimation animate a view's height and a donut progress display with
 * its label.
 */
package com.melvitix.theholybible.database;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melvitix.theholybible.Aplication_Bible;
import com.melvitix.theholybible.R.array;
import com.melvitix.theholybible.R.color;
import com.melvitix.theholybible.R.dimen;
import com.melvitix.theholybible.R.drawable;
import com.melvitix.theholybible.R.font;
import com.melvitix.theholybible.R.id;
import com.melvitix.theholybible.R.integer;
import com.melvitix.theholybible.R.menu;
import com.melvitix.theholybible.R.string;
import com.melvitix.theholybible.R.style;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.fragments.BookmarksFragment;
import com.melvitix.theholybible.fragments.BooksFragment2;
import com.melvitix.theholybible.fragments.BooksFragment3;
import com.melvitix.theholybible.fragments.SearchResultsFragment;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.HomeFragment;
import com.melvitix.theholybible.fragments.SearchFragment;
import com.melvitix.theholybible.fragments.ProgressFragment2;
import com.melvitix.theholybible.fragments.SettingsFragment;
import com.melvitix.theholybible.fragments.VerseExplorerFragment;

import display.font.Fonts;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

import utils.view.DonutProgress;

/**
 * Holds only static members and no static fields, so it keeps no state of its own between calls;
 * anything remembered goes through Preferences or the application object.
 */
public class BibleUtils {

	/**
	 * Splits books 1 to 66 into ten consecutive groups, numbered 0 to 9 in book order, with book
	 * 44 and book 66 each forming a group of their own. Any number outside 1 to 66 falls into
	 * group 0, the same group as books 1 to 5. For example, book 30 is in group 4 and book 50 is
	 * in group 7.
	 */
	public static int getBookCategory(int bookIndex) {

		if (bookIndex >= 1 && bookIndex <= 5) {
			return 0;
		} else if (bookIndex >= 6 && bookIndex <= 17) {
			return 1;
		} else if (bookIndex >= 18 && bookIndex <= 22) {
			return 2;
		} else if (bookIndex >= 23 && bookIndex <= 27) {
			return 3;
		} else if (bookIndex >= 28 && bookIndex <= 39) {
			return 4;
		} else if (bookIndex >= 40 && bookIndex <= 43) {
			return 5;
		} else if (bookIndex == 44) {
			return 6;
		} else if (bookIndex >= 45 && bookIndex <= 57) {
			return 7;
		} else if (bookIndex >= 58 && bookIndex <= 65) {
			return 8;
		} else if (bookIndex == 66) {
			return 9;
		} else {
			return 0;
		}

	}

	/**
	 * Book ranges match getThemeIndex. Only menuType 0 and 2 pick a menu. Any other menuType,
	 * or a book outside 1 to 66, falls back to the orange verse menu.
	 */
	public static int getPopupMenuRes(int book, int menuType) {

		// The book ranges are disjoint, so testing 28 to 39 last changes no result.
		if (menuType == 0) {

			if (book >= 1 && book <= 5) {
				return menu.menu_popup_red_verse;
			} else if (book >= 6 && book <= 17) {
				return menu.menu_popup_brown_verse;
			} else if (book >= 18 && book <= 22) {
				return menu.menu_popup_purple_verse;
			} else if (book >= 23 && book <= 27) {
				return menu.menu_popup_indigo_verse;
			} else if (book >= 40 && book <= 43) {
				return menu.menu_popup_amber_verse;
			} else if (book == 44) {
				return menu.menu_popup_orange_verse;
			} else if (book >= 45 && book <= 57) {
				return menu.menu_popup_green_verse;
			} else if (book >= 58 && book <= 65) {
				return menu.menu_popup_teal_verse;
			} else if (book == 66) {
				return menu.menu_popup_blue_verse;
			} else if (book >= 28 && book <= 39) {
				return menu.menu_popup_sea_verse;
			}

		}

		// A book outside 1 to 66 with menuType 0 or 2 falls through its block and reaches the
		// default return at the end.
		if (menuType == 2) {

			if (book >= 1 && book <= 5) {
				return menu.menu_popup_red_reading;
			} else if (book >= 6 && book <= 17) {
				return menu.menu_popup_brown_reading;
			} else if (book >= 18 && book <= 22) {
				return menu.menu_popup_purple_reading;
			} else if (book >= 23 && book <= 27) {
				return menu.menu_popup_indigo_reading;
			} else if (book >= 40 && book <= 43) {
				return menu.menu_popup_amber_reading;
			} else if (book == 44) {
				return menu.menu_popup_orange_reading;
			} else if (book >= 45 && book <= 57) {
				return menu.menu_popup_green_reading;
			} else if (book >= 58 && book <= 65) {
				return menu.menu_popup_teal_reading;
			} else if (book == 66) {
				return menu.menu_popup_blue_reading;
			} else if (book >= 28 && book <= 39) {
				return menu.menu_popup_sea_reading;
			}

		}

		return menu.menu_popup_orange_verse;

	}

	/**
	 * themeIndex 0 always yields the outline icon, whatever the note says. Any other index picks
	 * the note icon when the note is non-empty, and the plain bookmark icon when the note is null
	 * or empty, both in the theme's colour. For example, themeIndex 8 with note "x" gives
	 * ic_action_note_green, while the same index with "" gives ic_action_bookmark_green.
	 */
	public static int getBookmarkIcon(int themeIndex, String note) {

		if (themeIndex == 0) {

			return drawable.ic_action_bookmark_outline_verse;

		} else {

			if (note != null) {

				if (note.length() > 0) {
					return getNoteIcon(themeIndex);
				} else {
					return getBookmarkIconRes(themeIndex);
				}

			} else {
				return getBookmarkIconRes(themeIndex);
			}

		}

	}

	/**
	 * Uses the same book ranges as getThemeIndex. expanded picks the colour's Dialog_Book style,
	 * and otherwise the plain Dialog style is used. Books outside 1 to 66 return
	 * Theme_AppDefault_Dialog in either mode.
	 */
	public static int getDialogTheme(int book, boolean expanded) {

		if (expanded) {

			if (book >= 1 && book <= 5) {
				return style.Theme_Red_Dialog_Book;
			} else if (book >= 6 && book <= 17) {
				return style.Theme_Brown_Dialog_Book;
			} else if (book >= 18 && book <= 22) {
				return style.Theme_Purple_Dialog_Book;
			} else if (book >= 23 && book <= 27) {
				return style.Theme_Indigo_Dialog_Book;
			} else if (book >= 40 && book <= 43) {
				return style.Theme_Amber_Dialog_Book;
			} else if (book == 44) {
				return style.Theme_Orange_Dialog_Book;
			} else if (book >= 45 && book <= 57) {
				return style.Theme_Green_Dialog_Book;
			} else if (book >= 58 && book <= 65) {
				return style.Theme_Teal_Dialog_Book;
			} else if (book == 66) {
				return style.Theme_Blue_Dialog_Book;
			} else if (book >= 28 && book <= 39) {
				return style.Theme_Sea_Dialog_Book;
			}

		} else {

			if (book >= 1 && book <= 5) {
				return style.Theme_Red_Dialog;
			} else if (book >= 6 && book <= 17) {
				return style.Theme_Brown_Dialog;
			} else if (book >= 18 && book <= 22) {
				return style.Theme_Purple_Dialog;
			} else if (book >= 23 && book <= 27) {
				return style.Theme_Indigo_Dialog;
			} else if (book >= 40 && book <= 43) {
				return style.Theme_Amber_Dialog;
			} else if (book == 44) {
				return style.Theme_Orange_Dialog;
			} else if (book >= 45 && book <= 57) {
				return style.Theme_Green_Dialog;
			} else if (book >= 58 && book <= 65) {
				return style.Theme_Teal_Dialog;
			} else if (book == 66) {
				return style.Theme_Blue_Dialog;
			} else if (book >= 28 && book <= 39) {
				return style.Theme_Sea_Dialog;
			}

		}

		return style.Theme_AppDefault_Dialog;

	}

	/**
	 * Books 1 to 39 index the old testament list from 0, and later books index the new list, so
	 * book 40 reads entry 0 of the new list and book 66 reads entry 26. A book below 1 gives a
	 * negative index, which ArrayList.get rejects with IndexOutOfBoundsException. The application
	 * object must be an Aplication_Bible, or the cast throws ClassCastException.
	 */
	public static int getChapterCount(Context context, int book) {

		ArrayList<ReadingEntry> listBooks;
		int indexBook;

		if (book <= 39) {
			indexBook = 1;
			listBooks = ((Aplication_Bible) context.getApplicationContext()).getBooks(false,
					context);
			return listBooks.get(book - indexBook).count;
		} else {
			indexBook = 40;
			listBooks = ((Aplication_Bible) context.getApplicationContext()).getBooks(true,
					context);
			return listBooks.get(book - indexBook).count;
		}

	}

	/**
	 * Returns a resolved colour value, not a resource id. themeIndex runs from 1 to 11, as given
	 * by getThemeIndex, and colorType runs from 0 to 5: primary, dark, accent, transparent, header
	 * and progress. themeIndex 1 is grey for types 0 to 3. Any unlisted pair returns 0, which as
	 * an ARGB int is fully transparent.
	 */
	public static int getThemeColor(Context context, int themeIndex, int colorType) {

		switch (colorType) {

		case 0:

			switch (themeIndex) {

			case 1:
				return context.getResources().getColor(color.grey_light);

			case 2:
				return context.getResources().getColor(color.red_primary);

			case 3:
				return context.getResources().getColor(color.brown_primary);

			case 4:
				return context.getResources().getColor(color.purple_primary);

			case 5:
				return context.getResources().getColor(color.indigo_primary);

			case 6:
				return context.getResources().getColor(color.amber_primary);

			case 7:
				return context.getResources().getColor(color.orange_primary);

			case 8:
				return context.getResources().getColor(color.green_primary);

			case 9:
				return context.getResources().getColor(color.teal_primary);

			case 10:
				return context.getResources().getColor(color.blue_primary);

			case 11:
				return context.getResources().getColor(color.sea_primary);

			default:
				return 0;

			}

		case 1:

			switch (themeIndex) {

			case 1:
				return context.getResources().getColor(color.grey_dark);

			case 2:
				return context.getResources().getColor(color.red_dark);

			case 3:
				return context.getResources().getColor(color.brown_dark);

			case 4:
				return context.getResources().getColor(color.purple_dark);

			case 5:
				return context.getResources().getColor(color.indigo_dark);

			case 6:
				return context.getResources().getColor(color.amber_dark);

			case 7:
				return context.getResources().getColor(color.orange_dark);

			case 8:
				return context.getResources().getColor(color.green_dark);

			case 9:
				return context.getResources().getColor(color.teal_dark);

			case 10:
				return context.getResources().getColor(color.blue_dark);

			case 11:
				return context.getResources().getColor(color.sea_dark);

			default:
				return 0;

			}

		case 2:

			switch (themeIndex) {

			case 1:
				return context.getResources().getColor(color.grey_light);

			case 2:
				return context.getResources().getColor(color.red_accent);

			case 3:
				return context.getResources().getColor(color.brown_accent);

			case 4:
				return context.getResources().getColor(color.purple_accent);

			case 5:
				return context.getResources().getColor(color.indigo_accent);

			case 6:
				return context.getResources().getColor(color.amber_accent);

			case 7:
				return context.getResources().getColor(color.orange_accent);

			case 8:
				return context.getResources().getColor(color.green_accent);

			case 9:
				return context.getResources().getColor(color.teal_accent);

			case 10:
				return context.getResources().getColor(color.blue_accent);

			case 11:
				return context.getResources().getColor(color.sea_accent);

			default:
				return 0;

			}

		case 3:

			switch (themeIndex) {

			case 1:
				return context.getResources().getColor(color.grey_light);

			case 2:
				return context.getResources().getColor(color.red_transparent);

			case 3:
				return context.getResources().getColor(color.brown_transparent);

			case 4:
				return context.getResources().getColor(color.purple_transparent);

			case 5:
				return context.getResources().getColor(color.indigo_transparent);

			case 6:
				return context.getResources().getColor(color.amber_transparent);

			case 7:
				return context.getResources().getColor(color.orange_transparent);

			case 8:
				return context.getResources().getColor(color.green_transparent);

			case 9:
				return context.getResources().getColor(color.teal_transparent);

			case 10:
				return context.getResources().getColor(color.blue_transparent);

			case 11:
				return context.getResources().getColor(color.sea_transparent);

			default:
				return 0;

			}

		// The header and progress blocks start at themeIndex 2, so the grey index 1 returns 0 in
		// both.
		case 4:

			switch (themeIndex) {

			case 2:
				return context.getResources().getColor(color.red_header);

			case 3:
				return context.getResources().getColor(color.brown_header);

			case 4:
				return context.getResources().getColor(color.purple_header);

			case 5:
				return context.getResources().getColor(color.indigo_header);

			case 6:
				return context.getResources().getColor(color.amber_header);

			case 7:
				return context.getResources().getColor(color.orange_header);

			case 8:
				return context.getResources().getColor(color.green_header);

			case 9:
				return context.getResources().getColor(color.teal_header);

			case 10:
				return context.getResources().getColor(color.blue_header);

			case 11:
				return context.getResources().getColor(color.sea_header);

			default:
				return 0;

			}

		case 5:

			switch (themeIndex) {

			case 2:
				return context.getResources().getColor(color.red_progress);

			case 3:
				return context.getResources().getColor(color.brown_progress);

			case 4:
				return context.getResources().getColor(color.purple_progress);

			case 5:
				return context.getResources().getColor(color.indigo_progress);

			case 6:
				return context.getResources().getColor(color.amber_progress);

			case 7:
				return context.getResources().getColor(color.orange_progress);

			case 8:
				return context.getResources().getColor(color.green_progress);

			case 9:
				return context.getResources().getColor(color.teal_progress);

			case 10:
				return context.getResources().getColor(color.blue_progress);

			case 11:
				return context.getResources().getColor(color.sea_progress);

			default:
				return 0;

			}

		default:
			return 0;

		}

	}

	/**
	 * Rebuilds the view's text so that it ends within targetLines lines, followed by "... " and a
	 * bold italic reference. The view must already be laid out, because the method reads its
	 * layout and measured width. Measurements use the font_main_small size rather than the view's
	 * own text size.
	 */
	public static Spannable truncateToLines(Context context, TextView targetView,
			int targetLines, String reference) {

		// The available width is the measured width multiplied by Fonts.getScale. For a 600 pixel
		// view and a scale of 0.9, that is 540.
		int targetWidth = (int) (targetView.getMeasuredWidth() * Fonts.getScale(context));
		String textBefore = "";
		String textAfter = "";
		if (targetView.getLineCount() > targetLines) {
			textBefore = targetView.getText()
					.subSequence(0, targetView.getLayout().getLineEnd(targetLines - 2)).toString();
			textAfter = targetView.getText()
					.subSequence(targetView.getLayout().getLineEnd(targetLines - 2),
							targetView.getLayout().getLineEnd(targetLines - 1))
					.toString();
		} else if (targetView.getLineCount() > 1) {
			// With between 2 and targetLines lines, nothing is dropped, and the view's own last
			// line is the one that receives the ellipsis and the reference.
			textBefore = targetView.getText()
					.subSequence(0,
							targetView.getLayout().getLineEnd(targetView.getLineCount() - 2))
					.toString();
			textAfter = targetView.getText()
					.subSequence(targetView.getLayout().getLineEnd(targetView.getLineCount() - 2),
							targetView.getLayout().getLineEnd(targetView.getLineCount() - 1))
					.toString();
		} else {
			// A single line leaves textBefore empty, so the whole text becomes the candidate for
			// shortening.
			textAfter = targetView.getText().toString();
		}
		// These two TextViews are never shown; they exist only for their Paint, one with the
		// regular font for body text and one with the bold font for the reference.
		TextView drawView = new TextView(context);
		TextView boldView = new TextView(context);
		Typeface type = ResourcesCompat.getFont(context, font.roboto_regular);
		Typeface typeBold = ResourcesCompat.getFont(context, font.roboto_bold);
		drawView.setTypeface(type);
		drawView.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldView.getResources()
				.getDimension(dimen.font_main_small));
		boldView.setTypeface(typeBold);
		boldView.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldView.getResources()
				.getDimension(dimen.font_main_small));
		// The reference width is fixed, so it is measured once, outside the loop.
		int boldWidth = (int) boldView.getPaint().measureText(reference);
		int charEnd = 0;
		// charEnd ends as the longest prefix of textAfter, up to the whole of it, that, with "... "
		// and the bold reference width added, still fits in targetWidth. The loop stops at the
		// first prefix that does not fit, so it relies on width growing with length.
		for (int x = 0; x <= textAfter.length(); x++) {
			if ((int) drawView.getPaint().measureText(textAfter.substring(0, x) + "... ") + boldWidth <= targetWidth) {
				charEnd = x;
			} else {
				break;
			}
		}
		// If even the empty prefix does not fit, charEnd stays 0 and the result is textBefore
		// followed by "... " and the reference, which can still be wider than targetWidth.
		String currentText = textAfter.substring(0, charEnd) + "... " + reference;
		Spannable textSpan = new SpannableString(textBefore + currentText);
		// Both spans cover the last reference.length() characters, which are exactly the reference
		// because it is appended last.
		textSpan.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
				textSpan.length() - reference.length(), textSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textSpan.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(color.body_text_1)),
				textSpan.length() - reference.length(), textSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return textSpan;

	}

	/**
	 * Creates one ReadingEntry for each cursor row from the _id, name and chapters columns, in
	 * cursor order, for the old testament (false) or the new one (true). An empty cursor gives an
	 * empty list. The cursor is closed after the rows are read.
	 */
	public static ArrayList<ReadingEntry> loadBooks(Context context, BibleDatabase database,
			boolean isNew) {

		ArrayList<ReadingEntry> listBooks = new ArrayList<ReadingEntry>();
		Cursor cursor = database.getBooksByTestament(isNew);
		if (cursor.moveToFirst()) {
			do {
				listBooks.add(new ReadingEntry(context, cursor.getInt(cursor
						.getColumnIndex("_id")), cursor.getString(cursor
						.getColumnIndex("name")), cursor.getInt(cursor
						.getColumnIndex("chapters"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listBooks;

	}

	/**
	 * Copies the verse text, a newline and then a book:chapter:verse reference built from
	 * getBookName. For chapter 3 and verse 16, the reference is the book's name followed by
	 * ":3:16". The toast names the reference, not the copied text.
	 */
	public static void copyVerse(Context context, int verseBook, int verseChapter, int verseNumber,
			String verseText) {

		String reference = getBookName(context, verseBook) + ":" + verseChapter + ":" + verseNumber;
		verseText = verseText + "\n" + reference;
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Copied Text", verseText);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(context, reference + " " + context.getString(string.Toast_Copy),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * The Context must be an AppCompatActivity. The results fragment replaces whatever is in
	 * fragments_contentframe, and the transaction goes on the back stack, so Back restores the
	 * previous screen.
	 */
	public static void showSearchResults(Context context, int verseBook, String query) {

		FragmentTransaction fragManager = ((AppCompatActivity) context).getSupportFragmentManager()
				.beginTransaction();
		fragManager.addToBackStack(null);
		fragManager.replace(id.fragments_contentframe,
				SearchResultsFragment.newInstance(verseBook, query));
		fragManager.commit();

	}

	/**
	 * Unlike copyVerse, this puts the reference first and the text second on the clipboard, and
	 * the toast shows the text instead of the reference.
	 */
	public static void copyText(Context context, String verseText, String reference) {

		String shareText = reference + "\n" + verseText;
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Copied Text", shareText);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(context, verseText + " " + context.getString(string.Toast_Copy),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Passes the verse position and the purchase flag to Activity_Share as extras under the keys
	 * verseBook, verseChapter, verseNumber and pro_version. Any code that reads these extras must
	 * use the same key strings.
	 */
	public static void shareVerse(Context context, boolean isPurchased, int verseBook,
			int verseChapter, int verseNumber) {

		Bundle verses = new Bundle();
		verses.putInt("verseBook", verseBook);
		verses.putInt("verseChapter", verseChapter);
		verses.putInt("verseNumber", verseNumber);
		verses.putBoolean("pro_version", isPurchased);
		Intent share = new Intent(context, Activity_Share.class);
		share.putExtras(verses);
		context.startActivity(share);

	}

	/**
	 * Switches the content frame between six tab fragments without recreating tabs that already
	 * exist. testament is used only when tab 0 is created for the first time; an existing tab 0 is
	 * attached unchanged. These tab changes are never added to the back stack, unlike the
	 * replace-based helpers in this class.
	 */
	public static void showNavFragment(AppCompatActivity activity, int navIndex, int testament) {

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

		// Tags "nav0" to "nav5" identify the six tab fragments. A tab is created on first use and
		// attached afterwards, and every other existing tab is detached, all within one commit.
		for (int i = 0; i < 6; i++) {
			Fragment tabFrag = activity.getSupportFragmentManager().findFragmentByTag("nav" + i);
			if (i == navIndex) {
				if (tabFrag == null) {
					switch (navIndex) {
					case 0:
						ft.add(id.fragments_contentframe,
								VerseExplorerFragment.newInstance(testament), "nav" + i);
						break;

					case 1:
						ft.add(id.fragments_contentframe, new HomeFragment(), "nav" + i);
						break;

					case 2:
						ft.add(id.fragments_contentframe, new BooksFragment3(), "nav" + i);
						break;

					case 3:
						ft.add(id.fragments_contentframe, new BookmarksFragment(), "nav" + i);
						break;

					case 4:
						ft.add(id.fragments_contentframe, new SettingsFragment(), "nav" + i);
						break;

					case 5:
						ft.add(id.fragments_contentframe, new BooksFragment2(), "nav" + i);
						break;

					// A navIndex outside 0 to 5 never matches the loop index, so every existing
					// tab is detached and none is added, which leaves the frame with no tab
					// showing.
					default:
						// Do Nothing.
						break;
					}
				} else {
					ft.attach(tabFrag);
				}
			} else {
				if (tabFrag != null) {
					ft.detach(tabFrag);
				}
			}
		}

		ft.commit();

	}

	/**
	 * Shows a popup menu anchored to anchor, in the colour of the verse's book. The fragment must
	 * be attached, and its activity must be an Activity_Main, because the share action casts to
	 * that type. menuType 0 and 2 each get their own menu and handler. Any other menuType inflates
	 * no menu and sets no listener, but the popup is still shown.
	 */
	public static void showVersePopupMenu(final Fragment fragment, View anchor,
			final int verseId, final int verseBook, final int verseChapter, final int verseNumber,
			final String verseText, int menuType) {

		final PopupMenu popup = new PopupMenu(fragment.getActivity(), anchor);
	  
	    // Reflection finds the popup's private mPopup field and calls setForceShowIcon(true) on
	    // the helper it holds, so the menu items show their icons. If any lookup or call fails,
	    // including with a LinkageError, the stack trace is printed and the menu is shown without
	    // that change.
	    try {
	        for (Field field : popup.getClass().getDeclaredFields()) {
	            if ("mPopup".equals(field.getName())) {
	                field.setAccessible(true);
	                Object                    menuPopupHelper = field.get(popup);
	                Class<?>         	classPopupHelper = Class.
	                  			                     forName(menuPopupHelper.getClass().getName());
	                Method                setForceShowIcon = classPopupHelper.
	                                               getMethod("setForceShowIcon", boolean.class);
	                setForceShowIcon.invoke(menuPopupHelper, true);
	                break;
	            }
	        }
	    } catch (Exception | LinkageError e) {
	        e.printStackTrace();
	    }
		
		switch (menuType) {

		case 0:

			popup.getMenuInflater().inflate(getPopupMenuRes(verseBook, 0),
					popup.getMenu());

			popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					switch (item.getItemId()) {

					// Only the menuType 0 handler has this reading entry; it opens the verse's
					// chapter through openChapter, which also saves it as the last reading
					// position.
					case id.menu_reading:
						openChapter(fragment.getActivity(), verseBook, verseChapter);
						break;
					case id.menu_bookmark:
						BookDialogs.showBookmarkDialog(fragment.getActivity(), verseId, verseBook,
								verseChapter, verseNumber, fragment);
						break;
					case id.menu_share:
						shareVerse(fragment.getActivity(), ((Activity_Main) fragment.getActivity()).isProVersion(),
								verseBook, verseChapter, verseNumber);
						break;
					case id.menu_copy:
						copyVerse(fragment.getActivity(), verseBook, verseChapter, verseNumber,
								verseText);
						break;
					default:
						break;
					}
					// Returns true for every item, including ids this switch does not list, so the
					// click always counts as handled.
					return true;
				}

			});
			break;

		case 2:

			popup.getMenuInflater().inflate(getPopupMenuRes(verseBook, 2),
					popup.getMenu());

			popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					// This handler has no case for menu_reading, so such an id would reach default
					// and do nothing.
					switch (item.getItemId()) {

					case id.menu_bookmark:
						BookDialogs.showBookmarkDialog(fragment.getActivity(), verseId, verseBook,
								verseChapter, verseNumber, fragment);
						break;
					case id.menu_share:
						shareVerse(fragment.getActivity(), ((Activity_Main) fragment.getActivity()).isProVersion(),
								verseBook, verseChapter, verseNumber);
						break;
					case id.menu_copy:
						copyVerse(fragment.getActivity(), verseBook, verseChapter, verseNumber,
								verseText);
						break;
					default:
						break;
					}
					return true;
				}

			});
			break;

		default:
			// Do Nothing.
			break;

		}

		popup.show();

	}

	/**
	 * themeIndex 1 and any value outside 1 to 11 both give the grey icon, so an unknown index
	 * never fails.
	 */
	public static int getBookmarkIconRes(int themeIndex) {

		switch (themeIndex) {

		case 1:
			return drawable.ic_action_bookmark_grey;

		case 2:
			return drawable.ic_action_bookmark_red;

		case 3:
			return drawable.ic_action_bookmark_brown;

		case 4:
			return drawable.ic_action_bookmark_purple;

		case 5:
			return drawable.ic_action_bookmark_indigo;

		case 6:
			return drawable.ic_action_bookmark_amber;

		case 7:
			return drawable.ic_action_bookmark_orange;

		case 8:
			return drawable.ic_action_bookmark_green;

		case 9:
			return drawable.ic_action_bookmark_teal;

		case 10:
			return drawable.ic_action_bookmark_blue;

		case 11:
			return drawable.ic_action_bookmark_sea;

		default:
			return drawable.ic_action_bookmark_grey;

		}

	}

	public static int getBackupVersion(Context context) {

		return context.getResources().getInteger(integer.appbackup_version);

	}

	public static Drawable getButtonDrawable(Context context, int themeIndex, int style) {

		// style 0 = checkable button
		// style 1 = checked button
		// style 2 = light checked button

		if (style == 0) {

			// Styles 0 and 1 list themeIndex 1 to 10, and style 2 lists 1 to 11. Any other style
			// or index falls through to the null at the end, so callers must handle a null
			// Drawable.
			switch (themeIndex) {

			case 1:
				return context.getResources().getDrawable(drawable.button_dot_red_checkable);

			case 2:
				return context.getResources().getDrawable(drawable.button_dot_brown_checkable);

			case 3:
				return context.getResources().getDrawable(drawable.button_dot_purple_checkable);

			case 4:
				return context.getResources().getDrawable(drawable.button_dot_indigo_checkable);

			case 5:
				return context.getResources().getDrawable(drawable.button_dot_amber_checkable);

			case 6:
				return context.getResources().getDrawable(drawable.button_dot_orange_checkable);

			case 7:
				return context.getResources().getDrawable(drawable.button_dot_green_checkable);

			case 8:
				return context.getResources().getDrawable(drawable.button_dot_teal_checkable);

			case 9:
				return context.getResources().getDrawable(drawable.button_dot_blue_checkable);

			case 10:
				return context.getResources().getDrawable(drawable.button_dot_sea_checkable);

			default:
				// Do Nothing.
				break;

			}

		}

		if (style == 1) {

			switch (themeIndex) {

			case 1:
				return context.getResources().getDrawable(drawable.button_dot_red_check);

			case 2:
				return context.getResources().getDrawable(drawable.button_dot_brown_check);

			case 3:
				return context.getResources().getDrawable(drawable.button_dot_purple_check);

			case 4:
				return context.getResources().getDrawable(drawable.button_dot_indigo_check);

			case 5:
				return context.getResources().getDrawable(drawable.button_dot_amber_check);

			case 6:
				return context.getResources().getDrawable(drawable.button_dot_orange_check);

			case 7:
				return context.getResources().getDrawable(drawable.button_dot_green_check);

			case 8:
				return context.getResources().getDrawable(drawable.button_dot_teal_check);

			case 9:
				return context.getResources().getDrawable(drawable.button_dot_blue_check);

			case 10:
				return context.getResources().getDrawable(drawable.button_dot_sea_check);

			default:
				// Do Nothing.
				break;

			}

		}

		if (style == 2) {

			switch (themeIndex) {

			case 1:
				return context.getResources().getDrawable(drawable.button_dot_grey_check_light);

			case 2:
				return context.getResources().getDrawable(drawable.button_dot_red_check_light);

			case 3:
				return context.getResources().getDrawable(drawable.button_dot_brown_check_light);

			case 4:
				return context.getResources().getDrawable(drawable.button_dot_purple_check_light);

			case 5:
				return context.getResources().getDrawable(drawable.button_dot_indigo_check_light);

			case 6:
				return context.getResources().getDrawable(drawable.button_dot_amber_check_light);

			case 7:
				return context.getResources().getDrawable(drawable.button_dot_orange_check_light);

			case 8:
				return context.getResources().getDrawable(drawable.button_dot_green_check_light);

			case 9:
				return context.getResources().getDrawable(drawable.button_dot_teal_check_light);

			case 10:
				return context.getResources().getDrawable(drawable.button_dot_blue_check_light);

			case 11:
				return context.getResources().getDrawable(drawable.button_dot_sea_check_light);

			default:
				// Do Nothing.
				break;

			}

		}

		return null;

	}

	/**
	 * Book 0 returns an empty string without touching the lists. Other numbers use the same
	 * indexing as getChapterCount: book 1 is entry 0 of the old list and book 40 is entry 0 of the
	 * new one. Negative numbers reach the old list with a negative index and throw.
	 */
	public static String getBookName(Context context, int bookIndex) {

		ArrayList<ReadingEntry> listBooks;
		int indexBook;

		if (bookIndex == 0) {
			return "";
		} else if (bookIndex <= 39) {
			indexBook = 1;
			listBooks = ((Aplication_Bible) context.getApplicationContext()).getBooks(false,
					context);
			return listBooks.get(bookIndex - indexBook).label;
		} else {
			indexBook = 40;
			listBooks = ((Aplication_Bible) context.getApplicationContext()).getBooks(true,
					context);
			return listBooks.get(bookIndex - indexBook).label;
		}

	}

	/**
	 * Maps a book to the theme index that getThemeColor, getHeaderBackground, getNoteIcon and
	 * getBookmarkIconRes accept. Books 1 to 66 get 2 to 11, and anything else, including 0, gets
	 * 1, which is grey. The order differs from getBookCategory: books 28 to 39 get 11, the last
	 * index, while books 40 to 43 get 6. For example, book 44 gives 7, which getThemeColor
	 * resolves to the orange colours.
	 */
	public static int getThemeIndex(int bookIndex) {

		if (bookIndex >= 1 && bookIndex <= 5) {
			return 2;
		} else if (bookIndex >= 6 && bookIndex <= 17) {
			return 3;
		} else if (bookIndex >= 18 && bookIndex <= 22) {
			return 4;
		} else if (bookIndex >= 23 && bookIndex <= 27) {
			return 5;
		} else if (bookIndex >= 40 && bookIndex <= 43) {
			return 6;
		} else if (bookIndex == 44) {
			return 7;
		} else if (bookIndex >= 45 && bookIndex <= 57) {
			return 8;
		} else if (bookIndex >= 58 && bookIndex <= 65) {
			return 9;
		} else if (bookIndex == 66) {
			return 10;
		} else if (bookIndex >= 28 && bookIndex <= 39) {
			return 11;
		} else {
			return 1;
		}

	}

	/**
	 * Saves the book and chapter in Preferences as the last reading position before
	 * ChapterNavigator is created; the fragment is built with no arguments of its own. The Context
	 * must be an AppCompatActivity. The new fragment replaces the content frame and goes on the
	 * back stack.
	 */
	public static void openChapter(Context context, int readingBook, int readingChapter) {

		Preferences.setLastReadingBook(context, readingBook);
		Preferences.setLastReadingChapter(context, readingChapter);
		FragmentTransaction fragManager = ((AppCompatActivity) context).getSupportFragmentManager()
				.beginTransaction();
		fragManager.addToBackStack(null);
		fragManager.replace(id.fragments_contentframe, new ChapterNavigator());
		fragManager.commit();

	}

	public static String[] getBookCategories(Context context) {

		return context.getResources().getStringArray(array.Book_Category);

	}

	/**
	 * Builds one label per chapter from the localized Chapter string, a space and the 1-based
	 * chapter number, so a three-chapter book gives labels ending in 1, 2 and 3. getChapterCount
	 * is called again in every loop test, and each call looks the list up from the application
	 * object.
	 */
	public static String[] getChapterLabels(Context context, int bookIndex) {

		String[] labels = new String[getChapterCount(context, bookIndex)];
		for (int x = 0; x < getChapterCount(context, bookIndex); x++) {
			labels[x] = context.getString(string.Chapter) + " " + (x + 1);
		}
		return labels;

	}

	/**
	 * Takes a theme index, not a book number. Index 1 and any unknown index use the base
	 * background.
	 */
	public static int getHeaderBackground(int themeIndex) {

		switch (themeIndex) {

		case 2:
			return drawable.header_background_red;

		case 3:
			return drawable.header_background_brown;

		case 4:
			return drawable.header_background_purple;

		case 5:
			return drawable.header_background_indigo;

		case 6:
			return drawable.header_background_amber;

		case 7:
			return drawable.header_background_orange;

		case 8:
			return drawable.header_background_green;

		case 9:
			return drawable.header_background_teal;

		case 10:
			return drawable.header_background_blue;

		case 11:
			return drawable.header_background_sea;

		default:
			return drawable.header_background_base;

		}

	}

	/**
	 * Every number up to 39 counts as old testament, including 0 and negative numbers; 40 and
	 * above count as new testament.
	 */
	public static String getTestamentName(Context context, int bookIndex) {

		if (bookIndex <= 39) {
			return context.getString(string.TestamentOld);
		} else {
			return context.getString(string.TestamentNew);
		}

	}

	public static int[] getCategoryIds(Context context) {

		return context.getResources().getIntArray(array.appcontent_category_id);

	}

	/**
	 * Uses the same index mapping as getBookmarkIconRes, with grey as the result for index 1 and
	 * for any unknown value.
	 */
	public static int getNoteIcon(int themeIndex) {

		switch (themeIndex) {

		case 1:
			return drawable.ic_action_note_grey;

		case 2:
			return drawable.ic_action_note_red;

		case 3:
			return drawable.ic_action_note_brown;

		case 4:
			return drawable.ic_action_note_purple;

		case 5:
			return drawable.ic_action_note_indigo;

		case 6:
			return drawable.ic_action_note_amber;

		case 7:
			return drawable.ic_action_note_orange;

		case 8:
			return drawable.ic_action_note_green;

		case 9:
			return drawable.ic_action_note_teal;

		case 10:
			return drawable.ic_action_note_blue;

		case 11:
			return drawable.ic_action_note_sea;

		default:
			return drawable.ic_action_note_grey;

		}

	}

	/**
	 * Wraps the context in the book's full theme, using the same ranges as getThemeIndex, so views
	 * inflated through the wrapper take that colour scheme. Books outside 1 to 66 get
	 * Theme_AppDefault.
	 */
	public static ContextThemeWrapper getThemeWrapper(Context context, int bookIndex) {

		if (bookIndex >= 1 && bookIndex <= 5) {
			return new ContextThemeWrapper(context, style.Theme_Red);
		} else if (bookIndex >= 6 && bookIndex <= 17) {
			return new ContextThemeWrapper(context, style.Theme_Brown);
		} else if (bookIndex >= 18 && bookIndex <= 22) {
			return new ContextThemeWrapper(context, style.Theme_Purple);
		} else if (bookIndex >= 23 && bookIndex <= 27) {
			return new ContextThemeWrapper(context, style.Theme_Indigo);
		} else if (bookIndex >= 40 && bookIndex <= 43) {
			return new ContextThemeWrapper(context, style.Theme_Amber);
		} else if (bookIndex == 44) {
			return new ContextThemeWrapper(context, style.Theme_Orange);
		} else if (bookIndex >= 45 && bookIndex <= 57) {
			return new ContextThemeWrapper(context, style.Theme_Green);
		} else if (bookIndex >= 58 && bookIndex <= 65) {
			return new ContextThemeWrapper(context, style.Theme_Teal);
		} else if (bookIndex == 66) {
			return new ContextThemeWrapper(context, style.Theme_Blue);
		} else if (bookIndex >= 28 && bookIndex <= 39) {
			return new ContextThemeWrapper(context, style.Theme_Sea);
		} else {
			return new ContextThemeWrapper(context, style.Theme_AppDefault);
		}

	}

	public static int[] getTcIds(Context context) {

		return context.getResources().getIntArray(array.appcontent_tc);

	}

	/**
	 * Returns a colour resource id, not a resolved colour, so callers must still resolve it
	 * through Resources. Books outside 1 to 66 return 0, which is not a valid resource id.
	 */
	public static int getAccentColor(int book) {

		if (book >= 1 && book <= 5) {
			return color.red_accent;
		} else if (book >= 6 && book <= 17) {
			return color.brown_accent;
		} else if (book >= 18 && book <= 22) {
			return color.purple_accent;
		} else if (book >= 23 && book <= 27) {
			return color.indigo_accent;
		} else if (book >= 40 && book <= 43) {
			return color.amber_accent;
		} else if (book == 44) {
			return color.orange_accent;
		} else if (book >= 45 && book <= 57) {
			return color.green_accent;
		} else if (book >= 58 && book <= 65) {
			return color.teal_accent;
		} else if (book == 66) {
			return color.blue_accent;
		} else if (book >= 28 && book <= 39) {
			return color.sea_accent;
		} else {
			return 0;
		}

	}

	/**
	 * The verse count, content version and backup version are all fixed integer resources, so
	 * their values change only with the app's packaged resources.
	 */
	public static int getVersesCount(Context context) {

		return context.getResources().getInteger(integer.appcontent_verses);

	}

	public static int getContentVersion(Context context) {

		return context.getResources().getInteger(integer.appcontent_version);

	}

	public static String getAutoBackupLabel(Context context) {

		return context.getString(string.App_AutoBackup);

	}

	/**
	 * A new Random is created on each call. A verse count of 0 or less makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static int getRandomVerseNumber(Context context) {

		// nextInt(n) + 1 returns 1 to n inclusive. For example, a verse count of 100 gives 1 to
		// 100.
		return (new Random()).nextInt(getVersesCount(context)) + 1;

	}

	public static String[] getDialogParameters(Context context) {

		return context.getResources().getStringArray(array.Dialog_Parameters);
	}

	public static String getDatabaseName(Context context) {

		return context.getString(string.App_Database);
		
	}

	/**
	 * The array positions are fixed: 0 is quotes, 1 italic, 2 numbers, 3 direction and 4 bible.
	 * Each flag is read from Preferences at call time, and callers index into the array by these
	 * positions.
	 */
	public static boolean[] getSettingsFlags(Context context) {

		boolean boolQutoes = Preferences.isDisplayQuotes(context);
		boolean boolItalic = Preferences.isDisplayItalic(context);
		boolean boolNumbers = Preferences.isDisplayNumbers(context);
		boolean boolDirection = Preferences.isDisplayDirection(context);
		boolean boolBible = Preferences.isDisplayBible(context);
		return new boolean[] { boolQutoes, boolItalic, boolNumbers, boolDirection, boolBible };

	}

	/**
	 * Preference value 0 gives the small size, 2 medium and 3 large. Value 1 and every other value
	 * give the regular size. The result is in pixels, as Resources.getDimension returns it.
	 */
	public static float getReadingFontSize(Context context) {

		float textSize;
		switch (Preferences.getReadingFont(context)) {

		case 0:
			textSize = context.getResources().getDimension(dimen.font_reading_small);
			break;

		case 2:
			textSize = context.getResources().getDimension(dimen.font_reading_medium);
			break;

		case 3:
			textSize = context.getResources().getDimension(dimen.font_reading_large);
			break;

		default:
			textSize = context.getResources().getDimension(dimen.font_reading_regular);
			break;

		}
		return textSize;

	}

	/**
	 * Draws eight independent numbers through getRandomVerseNumber, so the list may contain
	 * duplicates.
	 */
	public static ArrayList<Integer> getRandomVerseNumbers(Context context) {

		ArrayList<Integer> listNumbers = new ArrayList<Integer>();
		for (int x = 0; x < 8; x++) {
			listNumbers.add(getRandomVerseNumber(context));
		}
		return listNumbers;

	}

	public static void openProgress(Context context) {

		// Opens ProgressFragment2, on the back stack like the other replace helpers.
		FragmentTransaction fragManager = ((AppCompatActivity) context).getSupportFragmentManager()
				.beginTransaction();
		fragManager.addToBackStack(null);
		fragManager.replace(id.fragments_contentframe, new ProgressFragment2());
		fragManager.commit();

	}

	/**
	 * Follows the same replace-and-back-stack pattern as openProgress, with SearchFragment, and it
	 * also needs an AppCompatActivity as the Context.
	 */
	public static void openSearch(Context context) {

		FragmentTransaction fragManager = ((AppCompatActivity) context).getSupportFragmentManager()
				.beginTransaction();
		fragManager.addToBackStack(null);
		fragManager.replace(id.fragments_contentframe, new SearchFragment());
		fragManager.commit();

	}

	/**
	 * Animates a view's layout height from its height at construction to targetHeight. startHeight
	 * is captured in the constructor, so the animation should be built after the view has been
	 * laid out; before layout, getHeight is 0.
	 */
	public static class HeightAnimation extends Animation {

		final int targetHeight;
		View view;
		final int startHeight;

		public HeightAnimation(View v, int targetHeight) {
			this.view = v;
			this.targetHeight = targetHeight;
			this.startHeight = v.getHeight();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// The height changes linearly with interpolated time: going from 100 to 300, time 0.5
			// gives 100 + 200 * 0.5 = 200. Writing the layout params and calling requestLayout
			// makes the parent measure the view again on each frame.
			int newHeight = (int) (startHeight + ((targetHeight - startHeight) * interpolatedTime));
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		/**
		 * Returning true tells the animation system that the view's bounds change during the
		 * animation, because its height changes on every frame.
		 */
		@Override
		public boolean willChangeBounds() {
			return true;
		}

	}

	/**
	 * Counts a DonutProgress ring and a text label up from zero to the ReadingState's completed
	 * count, either by books or by chapters depending on the progress preference.
	 */
	public static class ProgressAnimation extends Animation {

		private final int percent;
		private final TextView textView;
		private final int completed;
		private final int total;
		private DonutProgress progressView;

		public ProgressAnimation(DonutProgress progressView, TextView textView,
				ReadingState readingState) {

			this.progressView = progressView;
			this.textView = textView;
			// The progress preference picks which pair of ReadingState fields is shown. completed
			// and total are fixed here, but the label format is read again on every frame.
			if (Preferences.isProgressByBooks(progressView.getContext())) {
				this.completed = readingState.completedBooks;
				this.total = readingState.books;
			} else {
				this.completed = readingState.readChapters;
				this.total = readingState.chapters;
			}

			// This is an integer percentage rounded down: 30 of 66 gives 3000 / 66 = 45. A total
			// of 0 throws ArithmeticException here, while the animation is being constructed.
			this.percent = completed * 100 / total;

		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {

			super.applyTransformation(interpolatedTime, t);
			// Both shown values scale linearly with time and are truncated. At time 0.5, with
			// percent 45 and completed 30, the ring shows 22 and the label shows 15. At time 1,
			// they reach percent and completed exactly.
			final float progress = percent * interpolatedTime;
			int displayValue = (int) (completed * interpolatedTime);
			progressView.setProgress((int) progress);
			String displayText = "";
			// Each format string takes the current count and the total as its two arguments, for
			// example 15 and 66 halfway through.
			if (Preferences.isProgressByBooks(progressView.getContext())) {
				displayText = String.format(
						progressView.getContext().getString(string.CompletedBooks), displayValue,
						total);
			} else {
				displayText = String.format(progressView.getContext().getString(
						string.CompletedChapters), displayValue, total);
			}
			textView.setText(displayText);

		}

	}

}
