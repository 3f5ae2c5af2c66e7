/*
 * Contract a favorites screen fulfils so that CollectPresenterImpl can reach its widgets. These
 * are the manage toggle, the invalid-goods and select-all rows with their counts split into label,
 * brackets and number, the delete button, the goods list with pull-to-refresh, and the error,
 * loading and not-logged-in layouts.
 */
package com.calvelia.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface CollectView {

    Activity getActivityContext();
    LinearLayout getCollectManageLayout();
    TextView getCollectManageText();
    LinearLayout getInvalidBaseLayout();
    LinearLayout getInvalidCbxLayout();
    CheckBox getInvalidCheckBox();
    TextView getInvalidRemindText();
    TextView getInvalidBracket1();
    TextView getInvalidNumText();
    TextView getInvalidBracket2();
    LinearLayout getAllBaseLayout();
    LinearLayout getAllCbxLayout();
    CheckBox getAllCheckBox();
    TextView getAllRemindText();
    TextView getAllBracket1();
    TextView getAllNumText();
    TextView getAllBracket2();
    LinearLayout getDeleteLayout();
    RecyclerView getRecyclerGoodsList();
    SwipeToLoadLayout getSwipeToLoadLayout();
    LinearLayout getErrorReloadLayout();
    Button getErrorReloadButton();
    /**
     * The presenter reads a null result here as the screen having been torn down, and then skips
     * every update after a load.
     */
    LinearLayout getLoadingLayout();
    TextView getLoadingMessageText();
    LinearLayout getNotLoginLayout();
}
