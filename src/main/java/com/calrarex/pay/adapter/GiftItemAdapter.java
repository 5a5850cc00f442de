/*
 * Fixes the item layout of the gift list to papasdk_gift_item, so callers pass only context and
 * items; binding and counting come from the parent adapter.
 */
package com.calrarex.pay.adapter;

import android.content.Context;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.bean.WelfareInfo;

import java.util.List;

/**
 * 礼包物品列表，条目布局固定为 papasdk_gift_item（完善账号弹窗、登录页的礼包区）。
 */
public class GiftItemAdapter extends GiftLoginItemAdapter {

    public GiftItemAdapter(Context context, List<WelfareInfo.GiftItem> items) {
        super(context, items, R.layout.papasdk_gift_item);
    }
}
