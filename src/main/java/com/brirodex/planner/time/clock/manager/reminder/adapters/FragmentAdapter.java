/*
 * Supplies a two-page pager: position 0 is a new MainFragment titled "Main", and position 1 is an
 * ExtraFragment titled "Extra".
 */
package com.brirodex.planner.time.clock.manager.reminder.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brirodex.planner.time.clock.manager.reminder.fragments.ExtraFragment;
import com.brirodex.planner.time.clock.manager.reminder.fragments.MainFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
    Context context;

    public FragmentAdapter(Context context, @NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // The pager asks only for positions 0 and 1, since getCount returns 2. Every non-zero
        // position maps to ExtraFragment.
        if (position == 0) {
            return new MainFragment();
        } else {
            return new ExtraFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem, so the tab labels line up with their
        // pages.
        if (position == 0) {

            return "Main";
        } else {

            return "Extra";
        }
    }
}
