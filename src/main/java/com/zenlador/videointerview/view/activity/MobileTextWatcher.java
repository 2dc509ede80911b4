package com.zenlador.videointerview.view.activity;

/**
 * Re-checks the save text's colour whenever the mobile number changes, as for the name.
 */
class MobileTextWatcher extends NameTextWatcher {

    MobileTextWatcher(PersonalInfoActivity activity) {
        super(activity);
    }
}
