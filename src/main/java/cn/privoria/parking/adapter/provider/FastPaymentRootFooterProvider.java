/*
 * Renders footer rows of this node list: the provider answers to view type 2, inflates the same
 * layout as the root rows, and writes the RootFooterNode title into the R.id.text view.
 */
package cn.privoria.parking.adapter.provider;

import android.view.View;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.node.RootFooterNode;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FastPaymentRootFooterProvider extends BaseNodeProvider {
    public FastPaymentRootFooterProvider() {
        // Registering R.id.text as a child click target makes the adapter route taps on it to
        // onChildClick rather than onClick.
        addChildClickViewIds(R.id.text);
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fastpayment_root_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode node) {
        RootFooterNode entity = (RootFooterNode) node;
        helper.setText(R.id.text, entity.getTitle());
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        switch (view.getId()) {
        }
    }

}
