// Stand-in for the Like Button library: listener told when a LikeButton is liked or unliked.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
