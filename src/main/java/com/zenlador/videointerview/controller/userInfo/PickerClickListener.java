/*
 * Dialog item listener for UserSession pickers: it passes the DataDto at the tapped position to
 * the listener and then closes the dialog.
 */
package com.zenlador.videointerview.controller.userInfo;

import android.content.DialogInterface;

final class PickerClickListener implements DialogInterface.OnClickListener
{

    final DataSelectListener pickerListener;

    PickerClickListener(DataSelectListener pickerListener)
    {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // which indexes currentItems because rebuildDialogItems builds the shown names in the same
        // order.
        pickerListener.onDataSelected(UserSession.currentItems.get(which));
        dialog.dismiss();
    }
    
}
