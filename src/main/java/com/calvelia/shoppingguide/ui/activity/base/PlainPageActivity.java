package com.calvelia.shoppingguide.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A page that is only opened from here (its own content is outside this app's code): shows its title.
 */
public abstract class PlainPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getPageTitle());
        setContentView(title);
    }

    protected abstract String getPageTitle();
}
