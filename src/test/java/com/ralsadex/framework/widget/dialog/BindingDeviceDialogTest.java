/*
 * Shows the binding dialog over a bare activity and checks that back does not dismiss it.
 */
package com.ralsadex.framework.widget.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingDeviceDialogTest {

    @Test
    public void staysUpUntilTheCallerClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindingDeviceDialog dialog = new BindingDeviceDialog(activity);
        dialog.show();
        // Calls onBackPressed on the dialog directly, so no key event or activity handling is
        // involved.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
