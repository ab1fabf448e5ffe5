package cc.nornelia.android.activity;

import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.nornelia.android.R;

/**
 * An activity under its own Toolbar (R.id.toolbar of its layout) whose Up finishes it.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    protected Toolbar setContentViewWithToolbar(@LayoutRes int layout) {
        setContentView(layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
