/*
 * Hands out the two photo fragments by index, caching each in a static map so later calls for
 * index 0 or 1 return the same instance.
 */
package cn.privoria.parking.fragment;

import cn.privoria.parking.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述：停车记录照片工厂类
 */

public class CarPhotoFactory {
    private static Map<Integer, BaseFragment> mFragments = new HashMap<>();

    public static BaseFragment createFragment(int index) {
        // 获取当前该位置的fragment
        BaseFragment fragment = mFragments.get(index);

        if (fragment == null) {
            switch (index) {
                case 0:
                    fragment = new CarInPhotoFragmet();
                    break;
                case 1:
                    fragment = new CarOutPhotoFragmet();
                    break;
            }
        }

        // Any other index yields null, which is not cached.
        if (fragment != null) {
            mFragments.put(index, fragment);
        }

        return fragment;
    }
}
