/*
 * Builds and shows the app's alert dialogs for admin info, share options, database errors,
 * clearing bookmarks and the notes, screen, font and widget settings. Most dialogs read their
 * starting state from Preferences and save the user's choice through a Preferences setter inside a
 * click listener, so a change is stored on the tap, not when the dialog closes. Some then pass
 * control back to their caller: the share dialog refreshes the share image when dismissed, the
 * delete dialog reloads the bookmark list, and the database error dialog restarts or finishes the
 * splash activity. Every method is static and nothing is kept between calls.
 */
package com.melvitix.theholybible.database;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import admin.info.AdminInfo;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.Strings;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.fragments.BookmarksFragment;

public class SettingsDialogs {
	
	/**
	 * The message comes from AdminInfo.getMessage, and the share button hands off to
	 * AdminInfo.share. Close has a null listener, so it only dismisses the dialog.
	 */
	public static void showAdminDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
		dialog.setTitle("Example Apps Admin");
		dialog.setMessage(AdminInfo.getMessage(context));
		dialog.setNegativeButton(StringResources.Close, null);
		dialog.setPositiveButton(StringResources.Action_Share,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AdminInfo.share(context);
					}
				});
		dialog.show();
	}
	
	/**
	 * The flags array is both the checked state given to the list and the state the listener
	 * updates. The listener reads indexes 0 to 4, so it needs at least five entries, in the order
	 * quotes, italic, numbers, direction, bible.
	 */
	public static void showShareDialog(final Activity_Share activity) {
		final boolean[] flags = BibleUtils.getSettingsFlags(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppDefault_Dialog);
		builder.setTitle(StringResources.Dialog_Share);
		builder.setMultiChoiceItems(BibleUtils.getDialogParameters(activity), flags,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// On every tap all five flags are written again, not just the one that
						// changed. For example, unchecking item 2 stores display_numbers as false
						// and rewrites the other four keys with their current values.
						flags[which] = isChecked;
						Preferences.setDisplayQuotes(activity, flags[0]);
						Preferences.setDisplayItalic(activity, flags[1]);
						Preferences.setDisplayNumbers(activity, flags[2]);
						Preferences.setDisplayDirection(activity, flags[3]);
						Preferences.setDisplayBible(activity, flags[4]);
					}
				});
		builder.setNegativeButton(StringResources.Close, null);
		// The dismiss listener runs for any way the dialog closes, including Close, back and an
		// outside tap, so the share image is rebuilt once from the final saved flags.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.refreshShareImage();
			}
		});
		builder.show();
	}
	
	/**
	 * Retry starts a new Activity_Splash and then finishes the current one, so the retry runs in a
	 * fresh instance and the failed screen does not stay on the back stack. Exit only finishes the
	 * activity.
	 */
	public static void showDatabaseErrorDialog(final Activity_Splash activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Theme_Splash_Dialog);
		dialog.setMessage(StringResources.Dialog_Database);
		dialog.setPositiveButton(StringResources.Retry, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(activity, Activity_Splash.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
		dialog.setNegativeButton(StringResources.Exit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						activity.finish();
					}
				});
		dialog.show();
	}
	
	public static void showDeleteDialog(final BookmarksFragment fragment) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity(), R.style.Theme_AppDefault_Dialog);
		dialog.setMessage(StringResources.Dialog_Delete);
		// Runs in order: open the database, clear every bookmark, close it, then reload the
		// fragment so its list shows the now-empty bookmarks.
		dialog.setPositiveButton(StringResources.Accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				BibleDatabase db = new BibleDatabase(fragment.getActivity());
				db.openDatabase();
				db.clearBookmarks();
				db.close();
				fragment.reloadBookmarks();
			}
		});
		dialog.setNegativeButton(StringResources.Cancel, null);
		dialog.show();
	}
	
	/**
	 * The stored state is read once, when the dialog is built, and the positive button sets the
	 * opposite value. With the default of true the dialog offers TurnOff, which stores false. Both
	 * Cancel buttons only dismiss the dialog, one with an empty listener and one with a null
	 * listener.
	 */
	public static void showNotesDialog(final Context context) {
		AlertDialog.Builder dialog;
		if(Preferences.isDisplayNotes(context)) {
			dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
			dialog.setTitle(StringResources.Settings_Notes_Title);
			dialog.setMessage(StringResources.Settings_Notes_Text);
			dialog.setPositiveButton(StringResources.TurnOff, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Preferences.setDisplayNotes(context, false);
				}
			});
			dialog.setNegativeButton(StringResources.Cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
		} else {
			dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
			dialog.setTitle(StringResources.Settings_Notes_Title);
			dialog.setMessage(StringResources.Settings_Notes_Text);
			dialog.setPositiveButton(StringResources.TurnOn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Preferences.setDisplayNotes(context, true);
				}
			});
			dialog.setNegativeButton(StringResources.Cancel, null);
		}
		dialog.show();
	}

	/**
	 * Works like the notes dialog, but for the keep_screen_on value. With the default of true,
	 * TurnOff stores false, and from false, TurnOn stores true.
	 */
	public static void showScreenDialog(final Context context) {
		AlertDialog.Builder dialog;
		if(Preferences.isKeepScreenOn(context)) {
			dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
			dialog.setTitle(StringResources.Settings_Screen_Title);
			dialog.setMessage(StringResources.Settings_Screen_Text);
			dialog.setPositiveButton(StringResources.TurnOff, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Preferences.setKeepScreenOn(context, false);
				}
			});
			dialog.setNegativeButton(StringResources.Cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
		} else {
			dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
			dialog.setTitle(StringResources.Settings_Screen_Title);
			dialog.setMessage(StringResources.Settings_Screen_Text);
			dialog.setPositiveButton(StringResources.TurnOn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Preferences.setKeepScreenOn(context, true);
				}
			});
			dialog.setNegativeButton(StringResources.Cancel, null);
		}
		dialog.show();
	}
	
	/**
	 * The stored font index is the initially checked item. Each tap saves the new index at once,
	 * and the dialog stays open until Close is pressed.
	 */
	public static void showFontDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
		dialog.setTitle(StringResources.Settings_Font_Title);
		dialog.setSingleChoiceItems(Strings.Settings_Font_Sizes, Preferences.getReadingFont(context), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Preferences.setReadingFont(context, which);
			}
		});
		dialog.setNegativeButton(StringResources.Close, null);
		dialog.create().show();
	}
	
	/**
	 * Same pattern as the font dialog, but for the widget time list, where the default index of 2
	 * is checked before any choice is saved. Close is set as the positive button here and only
	 * dismisses the dialog.
	 */
	public static void showWidgetDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.Theme_AppDefault_Dialog);
		dialog.setTitle(StringResources.Settings_Widget_Title);
		dialog.setSingleChoiceItems(Strings.Settings_Widget_Time, Preferences.getDialyVerse(context), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Preferences.setDialyVerse(context, which);
			}
		});
		dialog.setPositiveButton(StringResources.Close, null);
		dialog.show();
	}
}
