/*
 * Generic RecyclerView adapter that inflates one item layout for every row, wraps it in a
 * BaseRecyclerHolder and leaves binding of row content to the subclass's convert. It keeps a
 * reference to the attached RecyclerView. Click and long-click callbacks use it to find positions,
 * and delete uses it to hide the list. The backing list is shared with the caller: insert and
 * delete change it in place, while updateData(List) swaps it and redraws everything.
 */
package com.branoro.uclean_utils_library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_utils_library.R;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private boolean isScrolling;
    private Context context;
    private List<T> list;
    private int itemLayoutId;
    /**
     * When nonzero, overrides the list length as the item count; 0 means use the list size.
     */
    private int size = 0;
    private boolean HolderIsRecyclable = true;

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * With size set, getItemCount reports that fixed count whatever the list holds. For example,
     * size 5 with a 3-element list still asks convert for positions 0 to 4.
     */
    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId, int size) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
        this.size = size;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so click handlers can resolve positions; it is cleared on detach, after which
        // clicks and long-clicks do nothing.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * 更新整个数据集
     *
     * @param list
     */
    public void updateData(List<T> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 通知某个范围内插入了Item
     *
     * @param positionStart
     * @param itemCount
     */
    public void updateData(int positionStart, int itemCount) {

        // Changes no data; the caller must already have added itemCount elements at positionStart
        // to the same list object, so that the adapter count and the list agree.
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * 插入
     *
     * @param model
     * @param position
     */
    public void insert(T model, int position) {

        // The list must be mutable, and position must lie between 0 and the list size inclusive,
        // or List.add throws.
        list.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * 删除
     *
     * @param index
     */
    public void delete(int index) {

        list.remove(index);
        // notifyItemRemoved alone leaves later rows bound with their old positions; the range
        // change after it rebinds every remaining row so convert sees current positions.
        notifyItemRemoved(index);
        //刷新剩余Item的位置
        notifyItemRangeChanged(0, list.size());
        // Once the last item is removed, the whole RecyclerView is set to GONE, so callers that
        // add items afterwards must restore its visibility themselves.
        if (list.size() == 0 && recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        View v = inflater.inflate(itemLayoutId, parent, false);
        return BaseRecyclerHolder.getRecyclerHolder(context, v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {

        //先初始化View
        holder.setIsRecyclable(HolderIsRecyclable);
        // Rows get a white background only when an item click listener is registered.
        if (null != listener) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The position is looked up from the RecyclerView at click time rather than taken from
        // this bind, so it stays current after inserts and deletes. It can be
        // RecyclerView.NO_POSITION while a layout is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击监听回调
                if (listener != null && v != null && recyclerView != null) {  //Note: RecyclerView 的setOnItemClickListener位置
                    int position = recyclerView.getChildAdapterPosition(v);
                    listener.onItemClick(recyclerView, v, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按监听回调
                if (longClickListener != null && v != null && recyclerView != null) {
                    int position = recyclerView.getChildAdapterPosition(v);
                    longClickListener.onItemLongClick(recyclerView, v, position);
                    // The long press is consumed whenever a listener is set, whatever boolean
                    // onItemLongClick returns.
                    return true;
                }
                return false;
            }
        });

        convert(holder, list, position, isScrolling);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A size of 0 falls back to the list, and a null list counts as empty.
        if (size == 0) {
            itemCount = list == null ? 0 : list.size();
        } else {
            itemCount = this.size;
        }
        return itemCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Receives the whole list rather than one item, so implementations index it themselves and
     * must cope with positions past its end when size is set.
     */
    public abstract void convert(BaseRecyclerHolder holder, List<T> list, int position, boolean isScrolling);

    /**
     * @description item点击事件接口
     */
    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * @description item长按事件接口
     */
    public interface OnItemLongClickListener {

        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

}
