package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class T3ProbeTest {
    private static ListView page(Fragment nav) {
        ViewPager pager = nav.getView().findViewById(R.id.pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.scroll);
    }
    @Test
    public void probe() {
        Activity_Main main = TestApp.start();
        BibleUtils.showReadingSettings(main, 43, 21);
        TestApp.idle();
        Fragment nav = TestApp.shown(main);
        TextView title = main.getToolbar().findViewById(R.id.title);
        ListView list = page(nav);
        System.out.println("PROBE header " + TestApp.texts(list));
        list.findViewById(R.id.next).performClick();
        TestApp.idle();
        System.out.println("PROBE after next " + title.getText() + " " + Preferences.getLastReadingBook(main) + ":" + Preferences.getLastReadingChapter(main));
        list = page(TestApp.shown(main));
        System.out.println("PROBE header2 " + TestApp.texts(list));
        list.findViewById(R.id.back).performClick();
        TestApp.idle();
        System.out.println("PROBE after back " + title.getText() + " " + Preferences.getLastReadingBook(main) + ":" + Preferences.getLastReadingChapter(main));
        System.out.println("PROBE subtitle " + main.getSupportActionBar().getSubtitle() + " keep " + nav.getView().getKeepScreenOn());
        main.onBackPressed();
        TestApp.idle();
        System.out.println("PROBE after backpress " + TestApp.shown(main) + " title in toolbar: " + main.getToolbar().findViewById(R.id.title));
    }
}
