package ralnora.hd;

/** View ids of the app's layouts (the R.id values under the names the code reads). */
public final class ViewIds {
    public static final int mRecyclerView = R.id.mRecyclerView;
    public static final int mTvTitleHeader = R.id.mTvTitleHeader;
    public static final int mImgSeasonBg = R.id.mImgSeasonBg;
    public static final int mImgSeason = R.id.mImgSeason;
    public static final int mTvSubInfoHeader = R.id.mTvSubInfoHeader;
    public static final int mProgressBar = R.id.mProgressBar;
    public static final int mLayoutEmptyStates = R.id.mLayoutEmptyStates;
    public static final int mTvTitleEmpty = R.id.mTvTitleEmpty;
    public static final int mEdInputMsg = R.id.mEdInputMsg;
    public static final int mBtnSend = R.id.mBtnSend;
    public static final int mTvFriendName = R.id.mTvFriendName;
    public static final int mImgFriendAvatar = R.id.mImgFriendAvatar;
    public static final int mTvStatusFriend = R.id.mTvStatusFriend;
    public static final int mBtnBlock = R.id.mBtnBlock;
    public static final int mBtnChat = R.id.mBtnChat;

    private ViewIds() {
    }
}
