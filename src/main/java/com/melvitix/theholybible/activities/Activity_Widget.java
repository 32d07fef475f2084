/*
 * Configures a home screen widget by choosing a daily verse mode from 0 to 4. onCreate sets a
 * cancelled result first, wires the toolbar and radio buttons, and then reads the widget id,
 * finishing early if there is none. The shared click listener keeps selectedIndex in step with the
 * clicked radio. Accept writes that index to Preferences and returns RESULT_OK with the widget id.
 * The home button leaves with the cancelled result and stores nothing.
 */
package com.melvitix.theholybible.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.Preferences;

public class Activity_Widget extends AppCompatActivity {
    /**
     * Written by setupRadioButtons and the click listener, and read only by the accept handler.
     */
    public int selectedIndex;
    //Widget id
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * A view id outside radio_0 to radio_4 leaves selectedIndex unchanged.
     */
    private OnClickListener radioClickListener = new OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == IdResources.radio_0) {
                selectedIndex = 0;
            } else if (id == IdResources.radio_1) {
                selectedIndex = 1;
            } else if (id == IdResources.radio_2) {
                selectedIndex = 2;
            } else if (id == IdResources.radio_3) {
                selectedIndex = 3;
            } else if (id == IdResources.radio_4) {
                selectedIndex = 4;
            }
        }
    };

    //Wire the radio buttons and check the stored mode
    private void setupRadioButtons() {
        RadioButton radioButton0 = findViewById(IdResources.radio_0);
        RadioButton radioButton1 = findViewById(IdResources.radio_1);
        RadioButton radioButton2 = findViewById(IdResources.radio_2);
        RadioButton radioButton3 = findViewById(IdResources.radio_3);
        RadioButton radioButton4 = findViewById(IdResources.radio_4);

        radioButton3.setOnClickListener(radioClickListener);
        radioButton0.setOnClickListener(radioClickListener);
        radioButton1.setOnClickListener(radioClickListener);
        radioButton2.setOnClickListener(radioClickListener);
        radioButton4.setOnClickListener(radioClickListener);
        final int dialyMode = Preferences.getDialyVerse(this);
        // Stored modes 1 to 4 check their own button. Any other value checks radio_0. The checked
        // choice is also the one that accept stores until another radio is clicked.
        selectedIndex = dialyMode >= 1 && dialyMode <= 4 ? dialyMode : 0;
        // For example, a stored mode of 7 checks radio_0, and the line above sets selectedIndex to
        // 0, so accept would store 0.
        switch (dialyMode) {
            case 1:
                radioButton1.setChecked(true);
                break;
            case 2:
                radioButton2.setChecked(true);
                break;
            case 3:
                radioButton3.setChecked(true);
                break;
            case 4:
                radioButton4.setChecked(true);
                break;
            default:
                radioButton0.setChecked(true);
                break;
        }
    }

    private void setupToolbar() {
        //Setup toolbar
        Toolbar toolbar = findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(StringResources.Widget_Title);
        getSupportActionBar().setSubtitle(StringResources.Widget_SubTitle);
        //Set text colors
        toolbar.setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));
    }

    //Read the widget id, finish if there is none
    private void readAppWidgetId() {
        // With no extras, appWidgetId keeps INVALID_APPWIDGET_ID and the check below finishes the
        // activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish only schedules closing, so the rest of onCreate still runs. The host receives
            // the RESULT_CANCELED set earlier.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_widget__random_verse_configure);

        setupToolbar();
        setupRadioButtons();
        // Set before any way out, so every exit except accept reports cancellation to the widget
        // host.
        setResult(RESULT_CANCELED);

        Button accept = findViewById(IdResources.accept);
        accept.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        Preferences.setDialyVerse(Activity_Widget.this, selectedIndex);
                        // Return the configuration to AppWidget
                        Intent result = new Intent();
                        // The host expects the same widget id back in the result to match the
                        // configuration to its widget.
                        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        setResult(RESULT_OK, result);
                        // Close
                        finish();
                    }
                }
        );
        // This runs last, after the views are wired. A missing id therefore finishes an activity
        // that is already fully built.
        readAppWidgetId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back leaves the RESULT_CANCELED result in place and writes no preference.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
