/*
 * Builds the unpaid-order list from the same node tree as the quick-pay list, using the NoPayment
 * providers. getItemType maps RootNode, ItemNode and RootFooterNode to view types 0, 1 and 2, and
 * root rows span the full width.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.adapter.provider.NoPaymentRootFooterProvider;
import cn.privoria.parking.adapter.provider.NoPaymentRootProvider;
import cn.privoria.parking.adapter.provider.NoPaymentSecondProvider;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.bean.node.RootFooterNode;
import cn.privoria.parking.bean.node.RootNode;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * The user's unpaid orders, grouped by company.
 */
public class NoPaymentListAdapter extends BaseNodeAdapter {

    public NoPaymentListAdapter() {
        super();
        addFullSpanNodeProvider(new NoPaymentRootProvider());
        addNodeProvider(new NoPaymentSecondProvider());
        addFooterNodeProvider(new NoPaymentRootFooterProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof RootNode) {
            // These values must equal the types the three providers report, and any other node
            // class falls through to -1.
            return 0;
        } else if (node instanceof ItemNode) {
            return 1;
        } else if (node instanceof RootFooterNode) {
            return 2;
        }
        return -1;
    }
}
