/*
 * Provides an emoji keyboard panel: a pager of emoji pages, a page indicator beneath it and a send
 * button. Tapping an emoji appends its value to the EditText given through setNeedShowEmojEdt, and
 * deletion goes through DisplayRules.backspace on that same field. The send button only forwards
 * to the SendListener set by setEmojiListener. Both targets are plain fields, so emoji taps and
 * sends have no effect until they are set.
 */
package com.sydanex.weplay.store.ui.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.model.chat.DisplayRules;
import com.sydanex.weplay.store.model.chat.Emojicon;
import com.sydanex.weplay.store.ui.chat.adapter.EmojiPagerAdapter;

public class ChatEmojiView extends FrameLayout {
    @BindView(R.id.chat_verpager_emoji)
    ViewPager mViewPager;
    @BindView(R.id.chat_indicator_emoji)
    PageIndicatorView mIndicatorView;
    @BindView(R.id.btn_send)
    Button mBtnSend;

    private EditText inputEditText;
    private SendListener sendListener;


    public ChatEmojiView(@NonNull Context context) {
        this(context, null);
    }

    public ChatEmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_emoji_view, this);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Builds the adapter from every emoji that DisplayRules returns. It then sizes the indicator
     * to the adapter's page count and starts it on page 0.
     */
    private void setupViews() {
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(getContext(), DisplayRules.getAllByType());
        mViewPager.setAdapter(adapter);
        adapter.setEmojiconClickListener(new EmojiClickListener() {
            @Override
            public void onEmojiSelected(Emojicon emojicon) {
                if (inputEditText != null) {
                    inputEditText.append(emojicon.getValue());
                }
            }

            @Override
            public void onEmojiDeleted(Emojicon emojicon) {
                DisplayRules.backspace(inputEditText);
            }
        });
        adapter.notifyDataSetChanged();

        // With 3 pages, for example, the indicator gets a total of 3 and a current page of 0. Each
        // page selection then moves it to that position.
        mIndicatorView.setTotalPage(adapter.getCount());
        mIndicatorView.setCurrentPage(0);
        mIndicatorView.invalidate();
        // Only onPageSelected does anything, so the indicator changes when a page becomes
        // selected, not while it is being dragged.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.onSendClick();
                }
            }
        });
    }

    /**
     * Emoji taps append to the field held here. Passing null stops insertion.
     */
    public void setNeedShowEmojEdt(EditText emojEdt) {
        this.inputEditText = emojEdt;
    }


    public void setEmojiListener(SendListener listener) {
        this.sendListener = listener;
    }

    public interface SendListener {
        void onSendClick();
    }


    /**
     * This listener is implemented in setupViews and handed to the adapter, which reports emoji
     * selection and deletion through it.
     */
    public interface EmojiClickListener {
        void onEmojiSelected(final Emojicon emojicon);

        void onEmojiDeleted(final Emojicon emojicon);
    }

}
