// Stand-in for Google Sign-In's options (play-services-auth), with the member names the app calls:
// `t` is the default sign-in option set, `Builder.b()` asks for the e-mail address, which the
// account chooser always hands back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions t = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder b() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
