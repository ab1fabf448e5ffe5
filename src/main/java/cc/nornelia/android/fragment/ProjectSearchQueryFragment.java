/*
 * Builds the query side of the project search screen: a radio group whose R.id.all button selects
 * MODE_ALL and any other choice selects MODE_ME, plus a row of selectable tag chips loaded over
 * the network. The search button and the search action on the host activity's text field both pass
 * the result of getVariants to ProjectSearchActivity.showResults. getVariants reads the current
 * mode and the slugs stored as view tags on the selected chips, and chips exist only after the tag
 * loader completes. The loader subscription is cleared when the request completes and when the
 * view is destroyed.
 */
package cc.nornelia.android.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.nornelia.android.R;
import cc.nornelia.android.activity.ProjectSearchActivity;
import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.apiclient.models.ProductTagsCarrier;
import cc.nornelia.android.ui.RowLayout;
import cc.nornelia.android.widget.KitTagView;
import cc.nornelia.android.widget.futuraround.FuturaRoundButton;
import cc.nornelia.fragment.KitTag;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ProjectSearchQueryFragment extends Fragment {
    private final static String TAG = "ProjectSearchQueryFragment";

    /**
     * Values stored in mode; only MODE_ALL shows the tag row and lets selected slugs into
     * getVariants.
     */
    private final static int MODE_ALL = 1;
    private final static int MODE_ME = 0;

    /**
     * Running tag request, or null when none is running, so unsubscribeTagsLoader can be called
     * more than once.
     */
    private Subscription tagsLoaderSubscription;
    /**
     * Holds only the KitTagView children added by the loader; getTagsQuery casts each child and
     * reads its slug from the view tag.
     */
    private RowLayout tags;
    private List<KitTag> kitTags;
    private ProductTagsCarrier productTagsCarrier;

    private int mode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_search_query, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FuturaRoundButton search = (FuturaRoundButton) view.findViewById(R.id.search);
        RadioGroup type = (RadioGroup) view.findViewById(R.id.type);
        tags = (RowLayout) view.findViewById(R.id.tags);

        // Requires the fragment to have been given arguments; with the lessons flag set, the
        // R.id.all label changes.
        if (getArguments().getBoolean("cc.nornelia.android.extra.LESSONS")) {
            RadioButton radioButton = (RadioButton) getView().findViewById(R.id.all);
            radioButton.setText(getString(R.string.all_nornelia_lessons));
        }
        // The font is loaded from assets and applied only to the R.id.all button.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/futura_round_regular.ttf");
        ((RadioButton) getView().findViewById(R.id.all)).setTypeface(font);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded skips clicks that arrive after the fragment has left its activity, when
                // getActivity could be null.
                if (isAdded()) {
                    ((ProjectSearchActivity) getActivity()).showResults(getVariants());

                }
            }
        });

        // The search field belongs to the activity's layout, not this fragment's view, so it is
        // looked up through getActivity.
        EditText searchText = (EditText) getActivity().findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a search; returning
                // true consumes the event, while false leaves every other action to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText())) {
                    ((ProjectSearchActivity) getActivity()).showResults(getVariants());
                    // The keyboard is hidden only after a search was started.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return true;
                } else {
                    return false;
                }
            }
        });
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than R.id.all, including -1 when the selection is cleared,
                // maps to MODE_ME.
                setMode(checkedId == R.id.all ? MODE_ALL : MODE_ME);
            }
        });
        // The starting mode is set directly, so the tag row is visible before any radio change and
        // before the tags load.
        setMode(MODE_ALL);
        subscribeTagsLoader();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the request here keeps a late response from adding chips to a destroyed layout.
        unsubscribeTagsLoader();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing on any other host is what lets the listeners cast getActivity to
        // ProjectSearchActivity without a check.
        if (!(context instanceof ProjectSearchActivity)) {
            throw new Error("ProjectSearchQueryFragment must be attached to the ProjectSearchActivity");
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        // INVISIBLE rather than GONE keeps the tag row's space in the layout while it is hidden.
        tags.setVisibility(mode == MODE_ALL ? View.VISIBLE : View.INVISIBLE);
    }

    public List<String> getVariants() {
        // MODE_ME gives a fresh empty list, so no tag filter is sent; in MODE_ALL, with chips a,
        // b, c and a and c selected, the result is [a, c] in child order.
        return mode == MODE_ALL ? getTagsQuery() : new ArrayList<String>();
    }

    private List<String> getTagsQuery() {
        final List<String> tagsSlugs = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            KitTagView tagView = (KitTagView) tags.getChildAt(i);
            if (tagView.isSelected()) {
                // The view tag holds the KitTag slug set when the chip was built, so the query
                // carries slugs, not the displayed names.
                tagsSlugs.add(tagView.getTag().toString());
            }
        }
        return tagsSlugs;
    }

    private void subscribeTagsLoader() {
        // The wait snackbar stays until completion dismisses it; doOnCompleted does not run on
        // error, so there the error snackbar replaces it instead.
        showProgressSnackBar(R.string.wait, R.drawable.ic_loading);

        tagsLoaderSubscription = NetworkGraphQLClient.getInstance().getKitTags()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Clearing the field here means a later onDestroyView finds nothing left
                        // to unsubscribe.
                        dismissProgressSnackBar();
                        unsubscribeTagsLoader();
                    }
                })
                .subscribe(new Subscriber<List<KitTag>>() {
                    // Shadows the fragment field and holds the last list from onNext until
                    // completion publishes it.
                    private List<KitTag> kitTags;

                    @Override
                    public void onCompleted() {
                        // Only the final emitted list is kept and turned into chips; each chip
                        // shows the trimmed name and carries the slug as its tag.
                        ProjectSearchQueryFragment.this.kitTags = kitTags;
                        for (KitTag kitTag : kitTags) {
                            KitTagView tagView = new KitTagView(getContext());
                            tagView.setText(kitTag.name().trim());
                            tagView.setTag(kitTag.slug());
                            tags.addView(tagView);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Getting tags error", e);
                        showProgressSnackBar(null, R.string.error_getting_product_tags, null, R.drawable.ic_error, false);
                    }

                    @Override
                    public void onNext(List<KitTag> kitTags) {
                        this.kitTags = kitTags;
                    }
                });
    }

    private void unsubscribeTagsLoader() {
        if (tagsLoaderSubscription != null) {
            tagsLoaderSubscription.unsubscribe();
            tagsLoaderSubscription = null;
        }
    }
}
