/*
 * Bound to one PersonalInfoActivity. MobileTextWatcher inherits this behaviour unchanged.
 */
package com.zenlador.videointerview.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the save text's colour whenever the name changes.
 */
class NameTextWatcher implements TextWatcher {
    final PersonalInfoActivity activity;

    NameTextWatcher(PersonalInfoActivity activity) {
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
        // This runs after every edit, so updateSaveButton sees the field's final text.
        activity.updateSaveButton();
    }
}
