/*
 * Expandable group node for the tree adapter. It returns the child list it was built with and
 * carries the title shown for the group.
 */
package cn.privoria.parking.bean.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Group of unpaid orders of one company (gsmc); its children are ItemNodes.
 */
public class RootNode extends BaseExpandNode {

    private List<BaseNode> childNode;
    private String title;

    public RootNode(List<BaseNode> childNode, String title) {
        this.childNode = childNode;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // The very list passed to the constructor, so later changes to that list show through the
        // node.
        return childNode;
    }
}
