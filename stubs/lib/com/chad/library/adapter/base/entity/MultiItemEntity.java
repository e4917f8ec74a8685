// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// a library no registry serves. Written from its callers in this tree.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@code BaseMultiItemQuickAdapter}: its type picks the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
