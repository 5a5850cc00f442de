/*
 * Abstract base for floating sub pages. setupContent inflates a shared frame with a top bar,
 * title, back button and rounded content area, then passes the inner content frame to the
 * subclass's onCreateSubContent. The on-screen back button and the system back both pop the back
 * stack. setTitle and setTopBarVisible use views found in setupContent, so they work only after it
 * has run.
 */
package com.calrarex.pay.frame.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.utils.ViewCompact;
import com.calrarex.pay.utils.collection.Params;

/**
 * 功能描述: 子页面
 */
public abstract class SubFragment extends BaseBizFragment {
    private View topBarView;
    private TextView titleView;

    @Override
    public final void setupContent(FrameLayout contentLayout) {
        // Inflated directly into contentLayout, so the lookups below find the new views.
        LayoutInflater.from(getContext()).inflate(R.layout.floating_fragment_sub, contentLayout, true);
        topBarView = contentLayout.findViewById(R.id.rl_sub_top_bar);
        View rootView = contentLayout.findViewById(R.id.fl_frag_sub_root_view);
        ViewCompact.setClipViewCornerRadius(rootView, 50);
        titleView = (TextView) contentLayout.findViewById(R.id.btn_sub_frag_title);
        contentLayout.findViewById(R.id.btn_sub_frag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through showStateLayout, so a subclass can override that to change what the
                // back button does.
                showStateLayout();
            }
        });
        FrameLayout subContentLayout = (FrameLayout) contentLayout.findViewById(R.id.fl_sub_frag_content);
        onCreateSubContent(subContentLayout);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    public void setTopBarVisible(boolean visible) {
        topBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public abstract void onCreateSubContent(FrameLayout sub_frag_content_layout);

    public void showStateLayout() {
        popBackStack();
    }


    @Override
    public boolean onBackPressed() {
        // The base result is ignored: the page always pops and reports the press as consumed.
        super.onBackPressed();
        popBackStack();
        return true;
    }


    @Override
    public Params getParams() {
        return null;
    }
}
