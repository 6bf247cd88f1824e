/*
 * Holds a notification's text and channel. Title and channel id are fixed at construction; only
 * the body can be replaced afterwards, and PushClient reads all three each time toMessage runs.
 */
package libs.notify.core.cloud.push;

/**
 * The visible part of a push message: title, body and the Android notification channel.
 */
public class PushConfig {
    private final String title;
    /**
     * Not final, so setBody can change it after construction and before the next toMessage call.
     */
    private String body;
    private final String channelId;

    public PushConfig(String title, String body, String channelId) {
        this.title = title;
        this.body = body;
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getChannelId() {
        return channelId;
    }
}
