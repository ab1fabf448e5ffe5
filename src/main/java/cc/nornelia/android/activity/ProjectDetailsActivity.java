package cc.nornelia.android.activity;

import android.content.Intent;
import android.os.Bundle;


import cc.nornelia.android.R;
import cc.nornelia.android.fragment.ProjectDetailsFragment;

/**
 * Host of the action cc.nornelia.android.intent.action.PROJECT_DETAILS.
 */
public class ProjectDetailsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_fragment_host);

        Intent intent = getIntent();
        String name = intent.getStringExtra("cc.nornelia.android.extra.PROJECT_NAME");
        setTitle(name);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ProjectDetailsFragment.getInstance(
                            intent.getStringExtra("cc.nornelia.android.extra.PROJECT_SLUG"), name,
                            intent.getBooleanExtra("cc.nornelia.android.extra.LESSONS", false)))
                    .commit();
        }
    }
}
