// Stand-in for the LikeButton library view (com.like), which no registry serves: a toggle that
// shows its state as a word and a colour and reports each user toggle to its LikeListener.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import lib.like.LikeListener;

public class LikeButton extends AppCompatTextView {
    private boolean liked;
    private LikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.onLike(this);
                } else {
                    onLikeListener.onUnlike(this);
                }
            }
        });
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    public void setOnLikeListener(LikeListener listener) {
        this.onLikeListener = listener;
    }

    private void showState() {
        setText(liked ? "Liked" : "Like");
        setTextColor(Color.WHITE);
        setBackgroundColor(liked ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x61, 0x61, 0x61));
    }
}
