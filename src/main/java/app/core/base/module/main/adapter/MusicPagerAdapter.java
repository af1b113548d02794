package app.core.base.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.common.base.module.control.adapter.ControlPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the music screen: one fragment a page, in list order, as the remote-control screen
 * pages its tabs.
 */
public class MusicPagerAdapter extends ControlPagerAdapter {

    public MusicPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
