/*
 * Base of the screens bound through ButterKnife: sets the subclass's layout, binds its views (the
 * toolbar through BaseActivity_ViewBinding) and makes that toolbar the support action bar.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

public abstract class BaseActivity extends ActionBarActivity {
    Toolbar toolbar;

    abstract int getLayoutResId();

    abstract boolean isHomeEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeEnabled());
    }
}
