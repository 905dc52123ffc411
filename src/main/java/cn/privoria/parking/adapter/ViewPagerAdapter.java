package cn.privoria.parking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of MainActivity: 0 home, 1 records, 2 map, 3 messages, 4 me. The one-argument super
 * constructor keeps setUserVisibleHint, which drives BaseFragment's lazy loading.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for positions below getCount, so only after setList has supplied a list.
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the adapter can be attached before setList is
        // called.
        return list == null ? 0 : list.size();
    }
}
