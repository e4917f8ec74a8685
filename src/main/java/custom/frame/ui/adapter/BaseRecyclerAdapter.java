/*
 * Adapter with a single view type over a list it keeps by reference. Holders come from the
 * one-argument onCreateViewHolder, and binding calls showView and attaches a click listener that
 * reports the position and the item.
 */
package custom.frame.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create the holders, showView fills them.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> list;
    private OnItemClickListener<T> onItemClickListener = null;

    public BaseRecyclerAdapter(List<T> list) {
        // A null list becomes an empty ArrayList, so getItemCount and addItem never meet null; a
        // given list is stored as is, so outside changes to it appear after a notify call.
        this.list = list != null ? list : new ArrayList<T>();
    }

    /**
     * 创建条目的 ViewHolder
     */
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same holder type.
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, list.get(position));
    }

    /**
     * 显示条目并设置点击监听
     */
    public void onBindViewHolder(BaseViewHolder holder, final int position, final T item) {
        holder.showView(position, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; the position and item reported are those of the last bind.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 顶部 view 的数量；条目前没有顶部 view
     */
    public int getHeadersCount() {
        return 0;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position, T item);
    }
}
