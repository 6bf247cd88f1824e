// Stand-in for Google Sign-In's entry point. The account comes back in the result Intent as an account
// chooser hands it: extras "id", "email" (or AccountManager.KEY_ACCOUNT_NAME), "name", "photo".
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null && data != null) {
            email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        }
        if (email == null || email.isEmpty()) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String id = data.getStringExtra("id");
        String photo = data.getStringExtra("photo");
        GoogleSignInAccount account = new GoogleSignInAccount(id != null ? id : email, email,
                data.getStringExtra("name"), photo != null ? Uri.parse(photo) : null);
        return new Task<>(account, null);
    }
}
