/*
 * Binds the header row of a project detail list: a swipeable photo gallery with page dots, the
 * author's avatar and name, an HTML description with clickable links, like and comment counts,
 * tappable tag chips, and optional subject, grade and difficulty rows. configure fills every view
 * from one ProjectDetailHeader and wires the like button, whose taps go through toggleLikeButton.
 * That method sends a like request and, on success, updates both the shared ProjectDetailHeader
 * object and the views, so a later bind of the same header shows the new state.
 * setLikeButtonAnimating brackets the request so the button fades and cannot be tapped again
 * meanwhile.
 */
package cc.nornelia.android.widget.viewholder.projectdetails;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.nornelia.android.R;
import cc.nornelia.android.activity.ProjectSearchActivity;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Image;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.apiclient.models.ProjectUser;
import cc.nornelia.android.fragment.ImageFragment;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailHeader;
import cc.nornelia.android.utils.AnalyticsUtil;
import cc.nornelia.android.utils.TextUtils;
import cc.nornelia.android.widget.TagView;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Strings;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ProjectHeaderViewHolder extends RecyclerView.ViewHolder {
    public  ImageView              avatarImageView;
    public  TextView               authorTextView;
    public  TextView               descriptionTextView;
    public  TextView               projectLikeCount;
    public  TextView               projectCommentCount;
    public  ViewGroup              projectTags;
    public  ImageView              likeButtonImageView;
    public  ViewPager              photoPager;
    public  CirclePageIndicator    pageIndicator;
    public  TextView               subjectsTextView;
    public  TextView               greadeTextView;
    public  TextView               difficultyTextView;
    public  ViewGroup              lessonAreaLayout;
    public  ViewGroup              subjectAreaLayout;
    public  ViewGroup              gradeAreaLayout ;
    public  ViewGroup              difficultyAreaLayout;

    /**
     * Loaded once per holder from the progress_fade resource and reused for every like request on
     * this holder's button.
     */
    private Animation              fadeAnimation;

    public ProjectHeaderViewHolder(View itemView) {
        super(itemView);
        avatarImageView = (ImageView) itemView.findViewById(R.id.avatarImageView);
        authorTextView = (TextView) itemView.findViewById(R.id.authorTextView);
        descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
        projectLikeCount = (TextView) itemView.findViewById(R.id.projectLikeCount);
        projectCommentCount = (TextView) itemView.findViewById(R.id.projectCommentCount);
        projectTags = (ViewGroup) itemView.findViewById(R.id.projectTags);
        likeButtonImageView = (ImageView) itemView.findViewById(R.id.likeButton);
        photoPager = (ViewPager) itemView.findViewById(R.id.photoPager);
        pageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.circles);
        fadeAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.progress_fade);
        lessonAreaLayout = (ViewGroup) itemView.findViewById(R.id.lessonAreaLayout);
        subjectAreaLayout = (ViewGroup) itemView.findViewById(R.id.subjectAreaLayout);
        subjectsTextView  = (TextView) itemView.findViewById(R.id.subjectsTextView);
        gradeAreaLayout = (ViewGroup) itemView.findViewById(R.id.gradeAreaLayout);
        greadeTextView  = (TextView) itemView.findViewById(R.id.greadeTextView);
        difficultyAreaLayout= (ViewGroup) itemView.findViewById(R.id.difficultyAreaLayout);
        difficultyTextView  = (TextView) itemView.findViewById(R.id.difficultyTextView);
    }


    /**
     * Starts or stops the fade on the like button and disables the button while it fades, so a
     * second tap cannot send another request until the first one finishes.
     */
    public void setLikeButtonAnimating(boolean animating) {

        if (animating) {
            likeButtonImageView.startAnimation(fadeAnimation);
        } else {
            likeButtonImageView.clearAnimation();
        }

        likeButtonImageView.setEnabled(!animating);
    }

    /**
     * Sends the pre-tap liked state with the project id; the response body is not read, and on
     * success the state is flipped locally instead. Example: liked false with 5 likes becomes
     * liked true with 6 likes, the button turns selected and the count view shows "6". On error
     * the header is left unchanged and the error's localized message is shown in a Snackbar
     * anchored to the tapped view.
     */
    public void toggleLikeButton(ProjectDetailHeader projectDetailHeader, View view){

        AnalyticsUtil.log("like tapped", "project name", projectDetailHeader.getName());

        setLikeButtonAnimating(true);
        // A minimal Project holding only the id and the current liked flag is enough for the
        // request.
        Project project = new Project();
        project.setId(projectDetailHeader.getId());
        project.setLikedByUser(projectDetailHeader.isLikedByUser());
        // Results are observed on the main thread because the success handler touches views;
        // finallyDo stops the fade and re-enables the button after either success or error.
        NorneLiaClient.getInstance().likeProject(project)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> setLikeButtonAnimating(false))
                .subscribe(likeResponse -> {
                    boolean isLiked = !projectDetailHeader.isLikedByUser();
                    projectDetailHeader.setLikedByUser(isLiked);
                    projectDetailHeader.setLikeCount(projectDetailHeader.getLikeCount() + (isLiked ? 1 : -1));
                    likeButtonImageView.setSelected(isLiked);
                    projectLikeCount.setText(String.format("%d", projectDetailHeader.getLikeCount()));
                }, e -> Snackbar.make(view, e.getLocalizedMessage(), Snackbar.LENGTH_LONG).show());
    }

    /**
     * Sets or hides each view from the header, so a recycled holder does not keep content from a
     * previous project. The context supplies string resources, builds the tag views and starts the
     * search activity.
     */
    public void configure(final ProjectDetailHeader projectDetailHeader, final Context context, FragmentManager fragmentManager) {

        // A new adapter is created on each bind, and the indicator is reattached so its dots match
        // the new page count.
        photoPager.setAdapter(new ProjectGalleryAdapter(fragmentManager, projectDetailHeader.getImages()));
        pageIndicator.setViewPager(photoPager);

        // Rounded avatar with a 2dp white border and 85dp corner radius, applied only when an
        // avatar URL is loaded.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(2)
                .cornerRadiusDp(85)
                .oval(false)
                .build();

        // Defaults for a header with no author: the name "Creator" and an empty avatar, which
        // falls through to the ic_user drawable.
        String username = "Creator";
        String avatar = "";

        ProjectUser user = projectDetailHeader.getAuthor();
        if(user != null){
            username = user.getUsername();
            avatar = user.getImage();
        }
        // Null or empty avatar URLs skip Picasso; a loaded avatar shows ic_user while loading and
        // if loading fails.
        if (!Strings.isNullOrEmpty(avatar)) {
            Picasso.with(avatarImageView.getContext())
                    .load(avatar)
                    .fit()
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .transform(transformation)
                    .into(avatarImageView);
        }else{
            avatarImageView.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_user));
        }

        // The formatted by_username string is parsed as HTML so that markup in the resource is
        // rendered.
        authorTextView.setText(Html.fromHtml(context.getResources().getString(R.string.by_username,username)));

        // Needed for links in the HTML description to respond to taps.
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());

        descriptionTextView.setText(Html.fromHtml(projectDetailHeader.getDescription(), Html.FROM_HTML_MODE_LEGACY));

        projectLikeCount.setText(String.format("%d", projectDetailHeader.getLikeCount()));
        projectCommentCount.setText(String.format("%d", projectDetailHeader.getCommentCount()));
        // Clears chips from a previous bind before new ones are added.
        projectTags.removeAllViews();
        if (!Strings.isNullOrEmpty(projectDetailHeader.getTags())) {
            // Tags arrive as one comma-separated string; for example "robots, lego" gives chips
            // "robots" and "lego", each trimmed, and tapping one opens ProjectSearchActivity for
            // that tag.
            String[] tags = projectDetailHeader.getTags().split(",");
            for (final String tag : tags) {
                TagView tagView = new TagView(context);
                tagView.setBackgroundResource(R.drawable.tag_background_purple);
                // 4dp horizontal and 6dp vertical padding, converted with the system display
                // density.
                tagView.setPadding(dpToPx(4), dpToPx(6), dpToPx(4), dpToPx(6));
                tagView.setText(tag.trim());
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(ProjectSearchActivity.createIntent(context, tag.trim()));
                    }
                });

                projectTags.addView(tagView);
            }
        }

        // Logged-out users get no like button; for logged-in users it starts selected when the
        // project is already liked.
        if(NorneLiaClient.getInstance().isLoggedIn()) {
            likeButtonImageView.setSelected(projectDetailHeader.isLikedByUser());
            likeButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLikeButton(projectDetailHeader,v);
                }
            });
        }else{
            likeButtonImageView.setVisibility(View.GONE);
        }

        // The lesson area shows only when context tags exist; each of its three rows shows when
        // its list is non-null and non-empty, joined by TextUtils.join, and is hidden otherwise.
        if(projectDetailHeader.isTagsByContextNotEmpty() ){
            lessonAreaLayout.setVisibility(View.VISIBLE);
            List<String> subjects = projectDetailHeader.getTagsByContext().tags().subjects();
            if(subjects != null && subjects.size() > 0 ) {
                subjectsTextView.setText(TextUtils.join(subjects));
                subjectAreaLayout.setVisibility(View.VISIBLE);
            }else{
                subjectAreaLayout.setVisibility(View.GONE);
            }

            List<String> grades = projectDetailHeader.getTagsByContext().tags().grades();
            if(grades != null && grades.size() > 0) {
                greadeTextView.setText(TextUtils.join(grades));
                gradeAreaLayout.setVisibility(View.VISIBLE);
            }else{
                gradeAreaLayout.setVisibility(View.GONE);
            }

            List<String> difficulties= projectDetailHeader.getTagsByContext().tags().difficulties();
            if(difficulties != null && difficulties.size() > 0) {
                difficultyTextView.setText(TextUtils.join(difficulties));
                difficultyAreaLayout.setVisibility(View.VISIBLE);
            }else{
                difficultyAreaLayout.setVisibility(View.GONE);
            }

        }else{
            lessonAreaLayout.setVisibility(View.GONE);
        }
     }


    /**
     * Converts dp to pixels with the system display density and truncates toward zero; for example
     * 6dp at density 1.5 gives 9px, and 4dp at density 2.625 gives 10px from 10.5.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Supplies one ImageFragment per image to the photo pager; the page count is the image list's
     * size, so the list passed in must not be null.
     */
    class ProjectGalleryAdapter extends FragmentPagerAdapter {
        private List<Image> imageList = new ArrayList<>();

        public ProjectGalleryAdapter(FragmentManager fragmentManager, List<Image> images) {
            super(fragmentManager);
            this.imageList = images;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a fresh fragment for the position and puts its image, as a Parcelable, into
            // the fragment's arguments under the PROJECT_IMAGE key.
            ImageFragment frag = new ImageFragment();
            Bundle args = new Bundle();
            args.putParcelable("cc.nornelia.android.extra.PROJECT_IMAGE", imageList.get(position));
            frag.setArguments(args);
            return frag;
        }
    }

}
