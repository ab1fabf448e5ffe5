/*
 * Guides the user through building a project as a series of pages: an optional requirements page,
 * one page per step, and a final share page. On start it loads the project by slug through the
 * GraphQL client and turns it into an ordered list of Mode entries. It then moves through that
 * list with the next, previous, back and up controls. Each move calls setMode, which sets the
 * toolbar title and bottom labels and swaps in the page's fragment, sliding left or right
 * according to isNext. The slug must arrive in the intent built by createIntent.
 */
package cc.nornelia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.nornelia.android.R;
import cc.nornelia.android.activity.projectbuild.ProjectBuild;
import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.fragment.Fragment;
import cc.nornelia.android.fragment.PhotoShareFragment;
import cc.nornelia.android.fragment.RequirementsFragment;
import cc.nornelia.android.fragment.StepFragment;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;
import cc.nornelia.fragment.ProjectStep;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ProjectBuildActivity extends AppCompatActivity {
    private static final String TAG = "ProjectBuildActivity";

    private static final int MODE_REQUIREMENTS = 0;
    private static final int MODE_STEP = 1;
    private static final int MODE_SHARE = 2;

    /**
     * Index into modes of the page on screen; initModes sets it to -1 so that the first nextStep
     * lands on index 0.
     */
    private int currentModeIndex;
    private List<Mode> modes;
    private FuturaRoundTextView info;
    private FuturaRoundTextView next;
    private FuturaRoundTextView previous;
    /**
     * Direction of the latest move; setMode reads it to slide in from the right when true and from
     * the left when false.
     */
    private boolean isNext = true;
    /**
     * Set by any returning activity result; when the load then completes, the index jumps to the
     * share page instead of advancing to the first page.
     */
    private boolean forceShare;
    private int projectId;
    /**
     * Holds the running project load; it is non-null only between subscribeProjectLoader and
     * unsubscribeProjectLoader.
     */
    private Subscription projectLoaderSubscription;
    private String projectSlug;
    private boolean isLesson;

    /**
     * One page of the flow, and the constructor used decides which fields are filled: share uses
     * only mode; requirements carries products, tools and the total step count; a step carries its
     * zero-based number, the total and the step itself.
     */
    private static final class Mode {
        private int mode;
        private int stepNumber;
        private int stepCount;
        private List<RequirementsFragment.ProductItem> products;
        private List<RequirementsFragment.ToolItem> tools;
        private ProjectStep step;

        public Mode(int mode) {
            this.mode = mode;
        }

        public Mode(int mode, int stepCount, List<RequirementsFragment.ProductItem> products, List<RequirementsFragment.ToolItem> tools) {
            this.mode = mode;
            this.stepCount = stepCount;
            this.products = products;
            this.tools = tools;
        }

        public Mode(int mode, int stepNumber, int stepCount, ProjectStep step) {
            this.mode = mode;
            this.stepNumber = stepNumber;
            this.stepCount = stepCount;
            this.step = step;
        }

        public int getMode() {
            return mode;
        }

        public int getStepNumber() {
            return stepNumber;
        }

        public int getStepCount() {
            return stepCount;
        }

        public List<RequirementsFragment.ProductItem> getProducts() {
            return products;
        }

        public List<RequirementsFragment.ToolItem> getTools() {
            return tools;
        }

        public ProjectStep getStep() {
            return step;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // An intent without the slug extra stops the activity with an Error, so callers must
            // build it with createIntent.
            if (!getIntent().hasExtra("cc.nornelia.android.extra.PROJECT_SLUG")) {
                throw new Error("ProjectBuildActivity must be started from createIntent method");
            }
            projectSlug = getIntent().getStringExtra("cc.nornelia.android.extra.PROJECT_SLUG");
            isLesson = getIntent().getBooleanExtra("cc.nornelia.android.extra.LESSONS", false);
        }

        setContentView(R.layout.activity_project_build);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.title_requirements);

        this.info = findViewById(R.id.info) ;
        this.next = findViewById(R.id.next);
        this.previous = findViewById(R.id.previous);

        // A tap on the bottom bar closes the activity only while the last page, the share page, is
        // shown; on other pages this listener does nothing.
        findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (modes != null && currentModeIndex == modes.size() - 1) {
                    finish();
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the last page the next label finishes the activity; elsewhere it advances one
                // page and marks the move as forward for the slide animation.
                if (modes != null && currentModeIndex == modes.size() - 1) {
                    finish();
                } else {
                    isNext = true;
                    nextStep();
                }
            }
        });
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isNext = false;
                previousStep();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads only while no modes exist, so a stop and start after a successful load keeps the
        // current page instead of reloading.
        if (modes == null) {
            subscribeProjectLoader(projectId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a pending load when the activity leaves the screen; onStart retries as long as
        // modes is still null.
        unsubscribeProjectLoader();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button, with a backward slide.
        if (item.getItemId() == android.R.id.home) {
            isNext = false;
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the flow starts with a requirements page, back returns from any later page straight
        // to that page rather than one page back, and leaves only from the requirements page
        // itself; otherwise back leaves at once. Example: on the third step with requirements at
        // index 0, back sets the index to 0 and shows requirements.
        if (modes != null && !modes.isEmpty() && modes.get(0).getMode() == MODE_REQUIREMENTS) {
            isNext = false;
            if (currentModeIndex == 0) {
                super.onBackPressed();
            } else {
                currentModeIndex = 0;
                setMode(modes.get(0));
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, makes the flow open on the share page
        // once loading completes.
        forceShare = true;
    }

    /**
     * Pre-increments the index and shows that page, so the first call after initModes, from -1,
     * shows index 0.
     */
    private void nextStep() {
        if (modes != null) {
            if (currentModeIndex > modes.size() - 1) {
                finish();
            }
            setMode(modes.get(++currentModeIndex));
        }
    }

    /**
     * Steps back one page and shows it, with the direction already set to backward by the caller.
     */
    private void previousStep() {
        // Nothing to go back to before the project is loaded or on the first mode
        if (modes == null || currentModeIndex <= 0) {
            return;
        }
        setMode(modes.get(--currentModeIndex));
    }

    /**
     * Sets the title, info, next and previous labels and bottom bar visibility for the page kind,
     * then replaces the container fragment; an unknown mode leaves fragment null and returns
     * before any transaction.
     */
    private void setMode(Mode mode) {
        Fragment fragment = null;
        switch (mode.getMode()) {
            case MODE_REQUIREMENTS:
                info.setText("");
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.title_requirements);
                }
                // With zero steps the next label is left as it is and the bottom bar is hidden
                // further down.
                if (mode.getStepCount() > 0) {
                    next.setText(getString(R.string.next_step));
                }
                previous.setText("");
                fragment = RequirementsFragment.create(mode.getProducts(), mode.getTools());
                if (mode.getStepCount() > 0) {
                    findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                } else {
                    // In case there are no steps, getStepCount is 0, we won't show the bottom view.
                    findViewById(R.id.bottom).setVisibility(View.GONE);
                }
                break;
            case MODE_STEP:
                info.setText("");
                if (getSupportActionBar() != null) {
                    // Step numbers are zero-based in Mode and shown plus one: the first of five
                    // steps reads as 1 of 5 through step_number_of.
                    getSupportActionBar().setTitle(getString(R.string.step_number_of, mode.getStepNumber() + 1, mode.getStepCount()));
                }
                // The previous label is shown from the second step on and blanked on the first
                // step.
                if (mode.getStepNumber() > 0) {
                    previous.setText(getString(R.string.previous_step));
                } else {
                    previous.setText("");
                }
                next.setText(R.string.next_step);
                fragment = StepFragment.create(mode.getStep());
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                break;
            case MODE_SHARE:
                // Reaching the share page logs an analytics event that all steps were viewed.
                AnalyticsUtil.log("all steps viewed");
                info.setText(R.string.more_projects);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.finish_step);
                }
                // Both labels are blank here; because share is always the last mode, the next and
                // bottom listeners finish the activity on this page.
                next.setText("");
                previous.setText("");
                fragment = new PhotoShareFragment();
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        if (fragment == null) {
            return;
        }

        // Forward moves slide in from the right and out to the left; backward moves use the
        // mirrored pair.
        int animIn = R.anim.slide_in_right;
        int animOut = R.anim.slide_out_left;
        if (!isNext) {
            animIn = R.anim.slide_in_left;
            animOut = R.anim.slide_out_right;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(animIn, animOut)
                .replace(R.id.container, fragment)
                .commit();
    }


    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds the page list in order: requirements only if the project has at least one tool or
     * product, then one page per step, then always a share page. Example: two tools, no products
     * and three steps give requirements (step count 3), steps 0, 1 and 2 of 3, then share; a
     * project with none of these gives only share.
     */
    private void initModes(ProjectBuild project) {
        modes = new ArrayList<>();
        if ((project.getTools() != null && project.getTools().size() != 0)
                || (project.getProducts() != null && project.getProducts().size() != 0)) {
            modes.add(new Mode(MODE_REQUIREMENTS,
                    project.getSteps() == null ? 0 : project.getSteps().size(),
                    project.getProducts(),
                    project.getTools()));
        }
        if (project.getSteps() != null && project.getSteps().size() != 0) {
            List<ProjectStep> steps = project.getSteps();
            int length = steps.size();
            for (int i = 0; i < length; i++) {
                modes.add(new Mode(MODE_STEP, i, length, steps.get(i)));
            }
        }

        modes.add(new Mode(MODE_SHARE));
        // -1 so that the following nextStep shows index 0.
        currentModeIndex = -1;
    }

    private void subscribeProjectLoader(int projectId) {
        // Results are delivered on the main thread because the callbacks touch views and modes;
        // finallyDo releases the subscription after completion or error.
        projectLoaderSubscription = NetworkGraphQLClient.getInstance().getProjectBuild(projectSlug, isLesson)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        unsubscribeProjectLoader();
                    }
                })
                .subscribe(new Subscriber<ProjectBuild>() {
                    // Keeps the latest emitted project; onCompleted builds the pages from it, so
                    // only the final onNext value is used.
                    private ProjectBuild projectBuild;

                    @Override
                    public void onCompleted() {
                        initModes(projectBuild);
                        // With forceShare set, the index is moved to the share page, the last
                        // entry.
                        if (forceShare) {
                            currentModeIndex = modes.size() - 1;
                        } else {
                            nextStep();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged; modes stays null, so the next onStart loads
                        // again.
                        Log.e(TAG, "Getting project error", e);
                    }

                    @Override
                    public void onNext(ProjectBuild projectBuild) {
                        this.projectBuild = projectBuild;
                    }
                });
    }

    /**
     * Clears the field after unsubscribing, so both the finallyDo call and onStop can run it
     * without acting twice.
     */
    private void unsubscribeProjectLoader() {
        if (projectLoaderSubscription != null) {
            projectLoaderSubscription.unsubscribe();
            projectLoaderSubscription = null;
        }
    }

    /**
     * Builds the intent form onCreate requires, carrying the slug and the lessons flag that
     * becomes isLesson.
     */
    public static Intent createIntent(Context context, String slug, boolean isLesson) {
        Intent intent = new Intent(context, ProjectBuildActivity.class);
        intent.putExtra("cc.nornelia.android.extra.PROJECT_SLUG", slug);
        intent.putExtra("cc.nornelia.android.extra.LESSONS", isLesson);
        return intent;
    }
}
