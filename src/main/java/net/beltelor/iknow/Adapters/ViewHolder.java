/*
 * Holds one list row's image and title views so an adapter can keep them with the row.
 */
package net.beltelor.iknow.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView imgViewFlag;
    public TextView txtViewTitle;
}
