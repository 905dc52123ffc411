package cn.privoria.parking.fragment;

import cn.privoria.parking.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class ParkingOrderFactory {


    /**
     * Static cache of the last fragment made for each position. A fragment still added to a
     * manager is not handed to another one; a new instance replaces it.
     */
    private static Map<Integer,BaseFragment> mFragments =  new HashMap<Integer,BaseFragment>();
    public static BaseFragment createFragment(int position){

        BaseFragment fragment = mFragments.get(position);
        if (fragment == null || fragment.isAdded()){
            // Only positions 0 and 1 exist; any other returns null and nothing is cached.
            switch (position){
                case 0:
                    //未完成
                    fragment = new NoCompletedFragment();
                    break;
                case 1:
                    //已完成
                    fragment = new CompletedFragment();
                    break;
            }
            if (fragment!=null){
                mFragments.put(position,fragment);
            }
        }
        return fragment;
    }
}
