package app.common.base.module.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the remote-control screen: one fragment per tab, in the order given.
 */
public class ControlPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ControlPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The pages, so the screen can reach the one that is showing.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }
}
