/*
 * Inflates the caller's layout for each row, then binds each GiftItem: the icon is loaded by URL
 * or cleared, and the name text gets an "x" and the count appended when a count is present. The
 * holder looks up both views once when it is created, and onBindViewHolder reuses them.
 */
package com.calrarex.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.WelfareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名/登录福利礼包里的物品列表（横排）：图标 + 名称（有数量时为“名称x数量”）。
 * 条目布局由调用方给出，须含 gift_item_icon（ImageView）和 gift_item_name（TextView）。
 */
public class GiftLoginItemAdapter extends RecyclerView.Adapter<GiftLoginItemAdapter.GiftHolder> {

    private final LayoutInflater inflater;
    private final List<WelfareInfo.GiftItem> items;
    private final int itemLayout;

    public GiftLoginItemAdapter(Context context, List<WelfareInfo.GiftItem> items, int itemLayout) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes a new empty list, so getItemCount returns 0. A non-null list is kept
        // by reference, so changes to it appear after a notify call.
        this.items = items == null ? new ArrayList<WelfareInfo.GiftItem>() : items;
        this.itemLayout = itemLayout;
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new GiftHolder(inflater.inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        WelfareInfo.GiftItem item = items.get(position);
        if (StringUtils.isNotEmpty(item.getIcon())) {
            ImageLoader.load(holder.icon, item.getIcon());
        } else {
            // Clearing matters because holders are recycled: without it, an item with no icon
            // would show the previous item's image.
            holder.icon.setImageDrawable(null);
        }
        String name = item.getName() == null ? "" : item.getName();
        // Example: name "Gold" with num "10" gives "Goldx10". With an empty num the text is just
        // "Gold", and a null name with num "5" gives "x5".
        if (StringUtils.isNotEmpty(item.getNum())) {
            name = name + "x" + item.getNum();
        }
        holder.name.setText(name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GiftHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.gift_item_icon);
            name = (TextView) itemView.findViewById(R.id.gift_item_name);
        }
    }
}
