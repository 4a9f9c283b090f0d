/*
 * Extends the view click listener with a callBack method taking any object.
 */
package com.ralsadex.framework.Interface;

import android.view.View;

public interface OnDialogOkClickListenner extends View.OnClickListener{
   void callBack(Object object);
}
