package com.mivalio;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalio.bottomNevigation.activity.NavigationActivity;

import org.junit.Test;

public class NavigationTest extends AppTestCase {
    private static String tabs(NavigationActivity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottonNavigationBar)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) titles.append(menu.getItem(i).getTitle()).append(i < menu.size() - 1 ? "," : "");
        return titles.toString();
    }

    @Test
    public void guestStartShowsHomeSearchAndProfile() {
        NavigationActivity activity = startApp();
        assertEquals("Home,Search,Profile", tabs(activity));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pagerHome)).getAdapter().getCount());
        System.out.println(shownText(activity));
    }
}
