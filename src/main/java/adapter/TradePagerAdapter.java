/*
 * Serves pager pages from a list of fragments: getItem returns the fragment at the position, and
 * getCount follows the list's size.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each, in list order. It keeps the
 * setUserVisibleHint behaviour that the pages' visibility handling relies on.
 */
public class TradePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TradePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when no fragment is attached yet for that
        // position, so each list entry is added once and then reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
