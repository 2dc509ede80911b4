/*
 * Watches the login code input and updates the activity's loginButton after each edit.
 */
package com.zenlador.videointerview.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button only while a code is typed.
 */
class InputTextWatcher implements TextWatcher {
    final LoginActivity activity;

    InputTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character, even a single space, enables the button. Clearing the field disables it
        // again.
        activity.loginButton.setEnabled(s.length() > 0);
    }
}
