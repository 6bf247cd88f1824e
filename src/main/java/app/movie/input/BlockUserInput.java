package app.movie.input;

/**
 * Blocks (block 1) or unblocks (block 0) the user userId for the signed-in user (token).
 * The group screen names the flag blockStatus, the private screen block.
 */
public class BlockUserInput {
    private long userId;
    private final String token;
    private int block;

    public BlockUserInput(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public int getBlockStatus() {
        return block;
    }

    public void setBlockStatus(int blockStatus) {
        this.block = blockStatus;
    }
}
