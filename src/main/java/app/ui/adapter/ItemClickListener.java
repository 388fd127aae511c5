/*
 * Callback that receives the clicked list item together with the View that was clicked.
 */
package app.ui.adapter;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(final ViewTypeItem<?> item, final View view);
}
