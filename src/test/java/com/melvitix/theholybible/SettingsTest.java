package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melvitix.theholybible.activities.Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void explore() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_settings);
        ListView list = TestApp.shown(main).getView().findViewById(R.id.scroll);
        System.out.println("XX count " + list.getChildCount() + " first " + list.getFirstVisiblePosition() + " h " + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("XX " + TestApp.texts(list.getChildAt(i)));
        TestApp.tapRadio(main, R.id.radio_app);
        list = TestApp.shown(main).getView().findViewById(R.id.scroll);
        System.out.println("XX count " + list.getChildCount() + " first " + list.getFirstVisiblePosition() + " h " + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("XX " + TestApp.texts(list.getChildAt(i)));
    }
}
