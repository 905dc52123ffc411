/*
 * Builds a grouped list from a tree of nodes. BaseNodeAdapter flattens each RootNode with its
 * ItemNode children and RootFooterNode, and getItemType maps each node class to a view type. Each
 * type is drawn by the provider registered for it, and the type string reaches only the root
 * provider.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.adapter.provider.FastPaymentRootFooterProvider;
import cn.privoria.parking.adapter.provider.FastPaymentRootProvider;
import cn.privoria.parking.adapter.provider.FastPaymentSecondProvider;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.bean.node.RootFooterNode;
import cn.privoria.parking.bean.node.RootNode;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Unpaid orders found by plate, grouped by company. type "KSJF" (quick pay) makes the group's pay
 * button open OrderPayQuickActivity.
 */
public class FastPaymentListAdapter extends BaseNodeAdapter {

    public FastPaymentListAdapter(String type) {
        super();
        // Root rows span the full width.
        addFullSpanNodeProvider(new FastPaymentRootProvider(type));
        addNodeProvider(new FastPaymentSecondProvider());
        addFooterNodeProvider(new FastPaymentRootFooterProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof RootNode) {
            // 0, 1 and 2 must equal the item types the three providers report; changing only one
            // side breaks the mapping.
            return 0;
        } else if (node instanceof ItemNode) {
            return 1;
        } else if (node instanceof RootFooterNode) {
            return 2;
        }
        // Any other node class gets -1, which no provider registered here handles.
        return -1;
    }
}
