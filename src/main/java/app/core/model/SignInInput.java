/*
 * Carries six strings for sign-in, all set by the constructor and each replaceable through a
 * setter, so one instance can be filled and then adjusted before use. Only photoUrl and pushToken
 * can be read back through getters; the other fields have setters alone.
 */
package app.core.model;

/**
 * What the sign-in screen sends to the API for a Google account.
 */
public final class SignInInput {
    private String version;
    private String email;
    private String photoUrl;
    private String name;
    private String password;
    private String pushToken;

    /**
     * Arguments must follow the field order: version, email, photoUrl, name, password, pushToken.
     * Since all are Strings, a swapped pair still compiles.
     */
    public SignInInput(String version, String email, String photoUrl, String name, String password, String pushToken) {
        this.version = version;
        this.email = email;
        this.photoUrl = photoUrl;
        this.name = name;
        this.password = password;
        this.pushToken = pushToken;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
