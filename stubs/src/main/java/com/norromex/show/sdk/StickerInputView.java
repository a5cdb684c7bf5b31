package com.norromex.show.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.show.core.EmojiInfo;
import com.norromex.show.core.EmojiManager;
import com.norromex.show.core.StickerInfo;
import com.norromex.show.default_.StickerPackage;
import com.norromex.show.default_.StickerPackageManager;

import java.util.List;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): the emoji and
 * sticker panel under the chat input, built in code. It starts hidden; its StickerButton shows it
 * (closing the soft keyboard) and hides it. A tap on an emoji types the emoji's character into the
 * StickerEditText at the cursor, the last cell deletes one character, and a tap on a sticker of a
 * local package goes to the StickerInputListener.
 */
public class StickerInputView extends LinearLayout {
    public interface StickerInputListener {
        void didSelectSticker(StickerInfo info);
    }

    private static final String DELETE = "⌫";

    private View rootView;
    private StickerEditText editText;
    private StickerButton stickerButton;
    private StickerInputListener listener;
    private boolean built;

    public StickerInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F4F4F4"));
        setVisibility(GONE);
    }

    /** The screen's main layout, whose window the soft keyboard is closed for. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setStickerEditText(StickerEditText editText) {
        this.editText = editText;
    }

    public void setStickerButton(StickerButton stickerButton) {
        this.stickerButton = stickerButton;
    }

    public void setStickerInputListener(StickerInputListener listener) {
        this.listener = listener;
    }

    public boolean isPopup() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    void show() {
        if (!built) {
            build();
            built = true;
        }
        View tokenView = rootView != null ? rootView : this;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
        }
        setVisibility(VISIBLE);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void build() {
        Activity activity = activityOf(getContext());
        final List<EmojiInfo> emojis = EmojiManager.sharedManager(activity).emojiList;
        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojis.size() ? emojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setPadding(0, dp(6), 0, dp(6));
                cell.setText(position < emojis.size() ? emojis.get(position).text() : DELETE);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                if (position < emojis.size()) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emojis.get(position).text());
                } else {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HorizontalScrollView stickerScroll = new HorizontalScrollView(getContext());
        LinearLayout stickerRow = new LinearLayout(getContext());
        stickerRow.setOrientation(HORIZONTAL);
        stickerRow.setPadding(dp(4), dp(4), dp(4), dp(4));
        for (StickerPackage stickerPackage : StickerPackageManager.sharedManager(activity).localPackages) {
            for (final StickerInfo sticker : stickerPackage.stickers) {
                StickerImageView image = new StickerImageView(getContext());
                image.setSticker(sticker);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.didSelectSticker(sticker);
                        }
                    }
                });
                LayoutParams lp = new LayoutParams(dp(48), dp(48));
                lp.setMargins(dp(4), 0, dp(4), 0);
                stickerRow.addView(image, lp);
            }
        }
        stickerScroll.addView(stickerRow);
        addView(stickerScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
