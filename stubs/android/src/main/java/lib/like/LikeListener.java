// Stand-in: the listener interface the app passes to the LikeButton stand-in (com.like.LikeButton).
package lib.like;

import com.like.LikeButton;

public interface LikeListener {
    void onLike(LikeButton likeButton);

    void onUnlike(LikeButton likeButton);
}
