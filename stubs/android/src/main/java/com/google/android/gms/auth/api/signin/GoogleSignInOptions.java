// Stand-in for Google Sign-In's options (play-services-auth), with the members the app calls:
// DEFAULT_SIGN_IN is the default sign-in option set, `Builder.requestEmail()` asks for the e-mail
// address, which the account chooser always hands back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
