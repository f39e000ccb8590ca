/*
 * Extends a ListView with a footer that holds a button and a loading layout, used to fetch older
 * items on demand. Clicking the button runs RefreshClickListener, which calls prepareForRefreshOld
 * to show the loading layout in place of the button. It then calls onRefreshOld to notify the
 * registered listener. The owner calls onRefreshOldComplete to bring the button back, or
 * removeFooterViewFunc to drop the footer.
 */
package com.news.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavivik.cet6.R;

public class PullToRefreshListView extends ListView {
    private LayoutInflater inflater;
    private LinearLayout footerView;
    private Button refreshButton;
    private LinearLayout loadingView;
    private OnRefreshListener refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors run this, so the footer is in place before any adapter is set; older
     * ListView versions required footers to be added before setAdapter.
     */
    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        footerView = (LinearLayout)inflater.inflate(R.layout.button_footer, null, false);
        refreshButton = (Button)footerView.findViewById(R.id.footer_button);
        loadingView = (LinearLayout)footerView.findViewById(R.id.loading_layout);

        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // Add Footer to ListView
        addFooterView(footerView);
    }

    /**
     * Does nothing when no listener has been registered.
     */
    public void onRefreshOld() {
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * Undoes prepareForRefreshOld by hiding the loading layout and showing the button again.
     */
    public void onRefreshOldComplete() {
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    public void prepareForRefreshOld() {
        loadingView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);
    }

    public void removeFooterViewFunc() {
        this.removeFooterView(footerView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Set the Adapter
        super.setAdapter(adapter);
        // Set the selection
        setSelection(0);
    }

    public void setOnRefreshOldListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}
