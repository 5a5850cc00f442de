/*
 * Shows the available coupons in a list dialog and reports the user's pick through a CardIDNumber
 * listener. The constructor replaces a null list with an empty one, so onCreate, the click handler
 * and the inner adapter all read the coupons field without null checks. onCreate inflates the
 * layout and falls back to an empty-state view when there are no coupons. It then wires three
 * exits: a row click and the "none" button both go through choose, while the close button only
 * dismisses. The adapter shows a check mark on the row whose position equals selected.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.dto.CouponsData;
import com.calrarex.pay.pa.interfaces.CardIDNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券选择框（DialogUtils.createCouponDialog）：列出可用代金券，选中一张时把它的编号交给
 * {@link CardIDNumber#onCardIDNumber(String)}，选“不使用代金券”时交 null，关闭时不回调。
 */
public class CouponDialog extends Dialog {

    private final List<CouponsData> coupons;
    private final CardIDNumber cardIDNumber;
    /**
     * 当前已选中的代金券位置，小于 0 表示未选
     */
    private final int selected;

    /**
     * @param selected      当前已选中的代金券在列表中的位置，未选时小于 0
     * @param isNewProtocol 支付页使用的协议版本；本框的显示和回调与它无关
     */
    public CouponDialog(Context context, int themeResId, List<CouponsData> coupons, CardIDNumber cardIDNumber,
                        int selected, boolean isNewProtocol) {
        super(context, themeResId);
        // A null list becomes an empty one, which then takes the empty-state branch in onCreate.
        this.coupons = coupons == null ? new ArrayList<CouponsData>() : coupons;
        this.cardIDNumber = cardIDNumber;
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_coupon_dialog);
        ListView list = (ListView) findViewById(R.id.coupon_list);
        // With no coupons the list is hidden and the empty view is shown; the adapter is still
        // attached below and reports a count of zero.
        if (coupons.isEmpty()) {
            list.setVisibility(View.GONE);
            findViewById(R.id.coupon_empty).setVisibility(View.VISIBLE);
        }
        list.setAdapter(new CouponAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into coupons because the adapter serves rows in list
                // order; a coupon with a null id reports the same value as choosing none.
                choose(coupons.get(position).getId());
            }
        });
        findViewById(R.id.coupon_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(null);
            }
        });
        findViewById(R.id.coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void choose(String cardId) {
        // Dismisses before calling back, so the dialog closes even when no listener was given.
        dismiss();
        if (cardIDNumber != null) {
            cardIDNumber.onCardIDNumber(cardId);
        }
    }

    private class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is only the position; nothing here treats it as the coupon id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one, so every view below must be set
            // again on each call.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.papasdk_coupon_item, parent, false);
            CouponsData coupon = coupons.get(position);
            // A null amount becomes an empty string so the text never reads "null"; an amount of
            // "10" is passed as the format argument.
            String money = coupon.getMoney() == null ? "" : coupon.getMoney();
            ((TextView) view.findViewById(R.id.coupon_item_money)).setText(getContext().getString(R.string.papasdk_scr_coupon_money, money));
            ((TextView) view.findViewById(R.id.coupon_item_name)).setText(coupon.getName());
            // Visibility is set both ways because recycled rows keep their old state, and
            // INVISIBLE keeps the check's space in the layout. With selected 2 only the third row
            // shows the check; a negative selected matches no row.
            view.findViewById(R.id.coupon_item_check).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
