/*
 * Feeds a ViewPager from a ready-made list of ImageFragment pages. getItem returns the fragment at
 * the given index and getCount is the list's size.
 */
package ws.video.hotgirl.clip.feed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ws.video.hotgirl.clip.app.ImageFragment;

public class FeedPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is kept, not copied. FragmentStatePagerAdapter may destroy pages that
     * scroll away and call getItem again when they come back.
     */
    ArrayList<ImageFragment> fragments;

    public FeedPagerAdapter(FragmentManager fm, ArrayList<ImageFragment> fragments) {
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
}
