/*
 * Shows one step of a project: a title, an HTML description, and a swipeable gallery of images
 * with a page indicator and a per-image caption. create copies a ProjectStep's title, description
 * and image URLs into the argument Bundle, and onCreate reads them back into fields. onCreateView
 * only inflates the layout, leaving onViewCreated to fill the views and wire the ViewPager, its
 * StepGalleryAdapter and the caption listener. Each gallery page is an ImageFragment that receives
 * one Image through its arguments.
 */
package cc.nornelia.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.models.Image;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;
import cc.nornelia.fragment.ProjectStep;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.owasp.html.Sanitizers;

public class StepFragment extends Fragment {

  public ViewPager photoPager;
  public CirclePageIndicator pageIndicator;

  @SuppressWarnings("unused")
  private static final String TAG = StepFragment.class.getSimpleName();

  private String title;
  private String description;
  private ArrayList<Image> images;
  private View rootView;
  private StepGalleryAdapter mStepGalleryAdapter;

  private static final String KEY_STEP_TITLE = "step_title";
  private static final String KEY_STEP_DESCRIPTION = "step_description";
  private static final String KEY_STEP_IMAGES = "step_images";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Each key is read on its own; a missing key leaves its field null, which onViewCreated treats
    // as absent (title hidden, description untouched, gallery hidden).
    if (arguments != null && arguments.containsKey(KEY_STEP_TITLE)) {
      title = arguments.getString(KEY_STEP_TITLE);
    }
    if (arguments != null && arguments.containsKey(KEY_STEP_DESCRIPTION)) {
      description = arguments.getString(KEY_STEP_DESCRIPTION);
    }
    if (arguments != null && arguments.containsKey(KEY_STEP_IMAGES)) {
      images = arguments.getParcelableArrayList(KEY_STEP_IMAGES);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView =
        inflater.inflate(R.layout.fragment_step, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // TextUtils.isEmpty covers both null and "", so either hides the title view entirely rather
    // than showing a blank line.
    if (!TextUtils.isEmpty(title)) {
      ((TextView) view.findViewById(R.id.step_image_title)).setText(
          Html.fromHtml(title));
    } else {
      view.findViewById(R.id.step_image_title).setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(description)) {
      // The description is passed through an OWASP policy that keeps only formatting and block
      // tags before Html.fromHtml renders it.
      String sanitizedDescription =
          Sanitizers.FORMATTING.and(Sanitizers.BLOCKS)
              .sanitize(description);
      FuturaRoundTextView descriptionText =
          (FuturaRoundTextView) view.findViewById(R.id.description);
      // ScrollingMovementMethod lets the text view scroll its own content when the description
      // overflows its height.
      descriptionText.setMovementMethod(new ScrollingMovementMethod());
      descriptionText.setText(
          Html.fromHtml(sanitizedDescription));
    }

    if (images != null && images.size() > 0) {
      photoPager = (ViewPager) view.findViewById(R.id.photoPager);
      pageIndicator =
          (CirclePageIndicator) view.findViewById(R.id.circles);
      // The child fragment manager makes the page fragments belong to this fragment, so they share
      // its lifecycle rather than the activity's.
      mStepGalleryAdapter =
          new StepGalleryAdapter(getChildFragmentManager(),
              images);
      photoPager.setAdapter(mStepGalleryAdapter);
      // The indicator is attached after the pager has its adapter, since it reads the page count
      // through the pager.
      pageIndicator.setViewPager(photoPager);

      ViewPager.OnPageChangeListener captions = new ViewPager.OnPageChangeListener() {
        // Shows the caption for the newly selected image, or hides the caption view when that
        // image has none; view is the onViewCreated parameter captured by this listener.
        @Override public void onPageSelected(int position) {
          String imageCaption =
              mStepGalleryAdapter.getCaptionAtPosition(position);
          if (!TextUtils.isEmpty(imageCaption)) {
            view.findViewById(R.id.step_image_caption).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.step_image_caption)).setText(
                Html.fromHtml(imageCaption));
          } else {
            view.findViewById(R.id.step_image_caption)
                .setVisibility(View.GONE);
          }
        }

        @Override public void onPageScrollStateChanged(int state) {}
        @Override public void onPageScrolled(int position,
            float positionOffset, int positionOffsetPixels) {}
      };
      photoPager.addOnPageChangeListener(captions);
      // The listener only hears of later page changes, so it is called directly for position 0 to
      // set the first image's caption.
      captions.onPageSelected(0);
    } else {
      // With no images the whole gallery container is hidden, so neither the pager nor the
      // indicator is ever set up.
      view.findViewById(R.id.step_image_container).setVisibility(View.GONE);
    }
  }

  /**
   * FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves the
   * state of the rest, so a long gallery does not hold every ImageFragment at once.
   */
  class StepGalleryAdapter extends FragmentStatePagerAdapter {
    private List<Image> imageList;

    public StepGalleryAdapter(FragmentManager fm, List<Image> imageList) {
      super(fm);
      this.imageList = imageList;
    }

    @Override
    public int getCount() {
      return imageList.size();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int pos) {
      // Instantiate fragment for the position
      ImageFragment fragment = new ImageFragment();

      // Pass in the selected image
      Bundle args = new Bundle();
      // Each page gets only the Image at its own position; the list is shared with the adapter and
      // not copied.
      args.putParcelable("cc.nornelia.android.extra.PROJECT_IMAGE",
          imageList.get(pos));
      fragment.setArguments(args);

      return fragment;
    }

    /**
     * Fetch the caption of the image at the given position
     *
     * @return the image caption, or null if it can't be read
     */
    public String getCaptionAtPosition(int pos) {
      // Any exception, such as a position outside the list, yields null, which the page listener
      // treats as "no caption" and hides the caption view.
      try {
        return imageList.get(pos).getCaption();
      } catch (Exception e) {
        return null;
      }
    }
  }

  public static StepFragment create(ProjectStep step) {
    StepFragment fragment = new StepFragment();
    // Only each step image's URL is passed into the new Image; an ArrayList is built because
    // putParcelableArrayList accepts only that type.
    ArrayList<Image> images =
        new ArrayList(step.images().stream().map(i -> new Image(i.url())).collect(Collectors.toList()));
    Bundle arguments = new Bundle();
    arguments.putString(KEY_STEP_TITLE, step.title());
    arguments.putString(KEY_STEP_DESCRIPTION, step.description());
    arguments.putParcelableArrayList(KEY_STEP_IMAGES, images);
    fragment.setArguments(arguments);
    return fragment;
  }
}
