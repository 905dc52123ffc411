package cn.privoria.parking.bean.node;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Footer row of a root group; it only carries a title.
 */
public class RootFooterNode extends BaseNode {

    private String title;

    public RootFooterNode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Returns null, not an empty list, so the footer is a leaf with no children.
        return null;
    }
}
