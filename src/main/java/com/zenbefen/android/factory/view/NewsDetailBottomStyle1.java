/*
 * Wires the four bottom-bar buttons to the matching calls of a single MixBottomLayoutListener,
 * finding them by id once the layout's children are inflated, and recolours the bar for night or
 * day. Clicks made before setCallBackListener is called, or after it is given null, do nothing.
 * setCommentNum and changeStyle look their views up by id on every call, so they rely on the
 * layout holding those ids.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;

/**
 * A detail screen's bottom bar (its buttons are its children in the layout): write a comment,
 * the comment list with its count, favourite and share.
 */
public class NewsDetailBottomStyle1 extends LinearLayout {
    /**
     * Read afresh on every click, so swapping it with setCallBackListener takes effect on the next
     * click without rewiring the buttons.
     */
    private MixBottomLayoutListener listener;

    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only once inflation has finished, so the lookups must come after this
        // call; a layout lacking any of the four ids gives null and the setOnClickListener call on
        // it throws.
        super.onFinishInflate();
        findViewById(R.id.bottom_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        findViewById(R.id.bottom_comment_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
        findViewById(R.id.bottom_favor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });
        findViewById(R.id.bottom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
    }

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /** Shows the count by the comment list button. */
    public void setCommentNum(String num) {
        TextView count = findViewById(R.id.comment_num);
        count.setText(num);
        // The count view is made visible the first time a number is set and is not hidden again
        // here, so even an empty string leaves it shown.
        count.setVisibility(VISIBLE);
    }

    public void changeStyle(boolean night) {
        setBackgroundResource(night ? R.color.night_bg_color : R.color.detail_bottom_bg);
        // The colour is resolved once and applied to each button below, keeping all four labels
        // the same.
        int text = getResources().getColor(night ? R.color.night_text_color : R.color.detail_bottom_text);
        // Only children that are TextViews are recoloured; a missing id gives null, fails the
        // instanceof test and is skipped, as is any button of another view type.
        for (int id : new int[]{R.id.bottom_comment, R.id.bottom_comment_list, R.id.bottom_favor, R.id.bottom_share}) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(text);
            }
        }
    }
}
