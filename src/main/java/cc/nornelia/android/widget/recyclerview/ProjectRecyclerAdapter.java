/*
 * Feeds a list of projects to a RecyclerView, optionally preceded at position 0 by a tutorial
 * card. The card shows only when it is enabled locally and the user library fetched through the
 * API client says to display it. checkTutorialCard refreshes that flag after each reload or
 * append. getProjectAtPosition turns adapter positions into list indexes by subtracting one while
 * the card is shown. Each holder's click handlers report likes, detail requests and tutorial
 * starts to an optional OnProjectClickListener.
 */
package cc.nornelia.android.widget.recyclerview;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.utils.Preferences;
import cc.nornelia.android.utils.TextUtils;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collection;

public class ProjectRecyclerAdapter extends RecyclerView.Adapter<ProjectRecyclerAdapter.ViewHolder> {
	private static final String TAG = ProjectRecyclerAdapter.class.getSimpleName();
	/**
	 * onCreateViewHolder treats any view type other than TYPE_PROJECT as the tutorial card.
	 */
	private static final int TYPE_TUTORIAL_CARD = 1;
	private static final int TYPE_PROJECT = 2;

	private ArrayList<Project> projectsArray = new ArrayList<>();
	private OnProjectClickListener mOnProjectClickListener;
	/**
	 * The caller and the card's buttons set enableTutorialCard, while checkTutorialCard sets
	 * displayTutorialCard; both must be true for the card to take position 0.
	 */
	private boolean enableTutorialCard;
	private boolean displayTutorialCard;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		if (viewType == TYPE_PROJECT) {
			return createProjectViewHolder(parent);
		} else {
			return createTutorialViewHolder(parent);
		}
	}

	private ViewHolder createProjectViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(R.layout.row_project_large, parent, false);

		final ProjectViewHolder vh = new ProjectViewHolder(v);

		vh.likeButtonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "like " + vh.getAdapterPosition());
				// The position is read at click time because holders are recycled across rows.
				// NO_POSITION means the row is being removed, so the click is ignored.
				if(mOnProjectClickListener != null && vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
					mOnProjectClickListener.projectHearted(vh, getProjectAtPosition(vh.getAdapterPosition()));
				}
			}
		});

		vh.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnProjectClickListener != null && vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
					Project project = getProjectAtPosition(vh.getAdapterPosition());
					mOnProjectClickListener.displayDetails(vh, project);
				}
			}
		});

		return vh;
	}

	private ViewHolder createTutorialViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(R.layout.row_tutorial, parent, false);
		TutorialViewHolder tutorialViewHolder = new TutorialViewHolder(v);

		tutorialViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared before notifyItemRemoved(0) so that counts and positions
				// already exclude the card when the RecyclerView queries them. Close also stores
				// the preference, so the card stays off.
				enableTutorialCard = false;
				notifyItemRemoved(0);
				Preferences.setShowTutorial(false);
			}
		});

		tutorialViewHolder.notNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the card for this adapter only; no preference is saved.
				enableTutorialCard = false;
				notifyItemRemoved(0);
			}
		});

		tutorialViewHolder.startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnProjectClickListener != null) {
					mOnProjectClickListener.displayTutorial();
				}
			}
		});

		return tutorialViewHolder;
	}

	public void setEnableTutorialCard(boolean enabled) {
		enableTutorialCard = enabled;
		notifyDataSetChanged();
	}

	/**
	 * Notifies only when the card was showing, so removing position 0 never drops a real project
	 * row from view.
	 */
	public void hideTutorialCard() {
		if(showTutorialCard()) {
			enableTutorialCard = false;
			notifyItemRemoved(0);
		}
	}

	@Override
	public long getItemId(int position) {
		if(showTutorialCard() && position == 0) {
			// tutorial view
			return 0;
		} else {
			return getProjectAtPosition(position).getId();
		}
	}

	@Override
	public int getItemViewType(int position) {
		if(showTutorialCard() && position == 0) {
			return TYPE_TUTORIAL_CARD;
		} else {
			return TYPE_PROJECT;
		}
	}

	/**
	 * With the card shown, adapter position 3 reads projectsArray index 2.
	 */
	private Project getProjectAtPosition(int position) {
		Project project;
		if(showTutorialCard()) {
			project = projectsArray.get(position - 1);
		} else {
			project = projectsArray.get(position);
		}
		return project;
	}

	private boolean showTutorialCard() {
		return enableTutorialCard && displayTutorialCard;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, int position){
		if(getItemViewType(position) == TYPE_TUTORIAL_CARD) {
			bindTutorialViewHolder((TutorialViewHolder)holder, position);
		} else {
			bindProjectViewHolder((ProjectViewHolder)holder, position);
		}
	}

	private void bindTutorialViewHolder(TutorialViewHolder holder, int position) {

	}

	private void bindProjectViewHolder(ProjectViewHolder holder, int position) {
		holder.configure(getProjectAtPosition(position), position);
	}

	@Override
	public int getItemCount() {
		// Example: 10 projects with the card give 11; with no projects the card is not counted, so
		// the result is 0.
		return projectsArray.size() + ((projectsArray.size() > 0 && showTutorialCard()) ? 1 : 0);
	}

	public void checkTutorialCard() {
		// Without local enablement or a logged-in user no request is made, and displayTutorialCard
		// keeps its old value.
		if (!enableTutorialCard || !NorneLiaClient.getInstance().isLoggedIn()) return;
		// The result is observed on the main thread because it changes adapter state and notifies.
		// A failure is only logged.
		NorneLiaClient.getInstance().getUserLibraryContentsAndProducts()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(userLibrary -> {
					displayTutorialCard = userLibrary.getDisplayTutorialCard();
					notifyDataSetChanged();
				}, e -> Log.w(TAG, "library not loaded: " + e));
	}

	/** Likes or unlikes the project on the server, then shows its new heart and count. */
	public void toggleLike(final ProjectViewHolder holder, final Project project, Action1<Throwable> onError) {
		// The fade and the disabled button block a second toggle while the request runs; finallyDo
		// restores the button after success or error.
		holder.setLikeButtonAnimating(true);
		NorneLiaClient.getInstance().likeProject(project)
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(() -> holder.setLikeButtonAnimating(false))
				.subscribe(likeResponse -> {
					// The response is not read. The new state inverts the local flag: liked with
					// 12 likes becomes unliked with 11.
					boolean isLiked = !project.getLikedByUser();
					project.setLikedByUser(isLiked);
					project.setLikeCount(project.getLikeCount() + (isLiked ? 1 : -1));
					notifyDataSetChanged();
				}, onError);
	}

	public void reloadProjects(Collection<Project> projectsList) {
		projectsArray.clear();
		projectsArray.addAll(projectsList);
		checkTutorialCard();
		notifyDataSetChanged();
	}

	public void appendProjects(Collection<Project> projectsList) {
		projectsArray.addAll(projectsList);
		checkTutorialCard();
		notifyDataSetChanged();
	}

	/**
	 * With notify false the RecyclerView is not told, so rows on screen stay until a later notify
	 * call.
	 */
	public void clearProjects(boolean notify) {
		projectsArray.clear();
		if(notify)
			notifyDataSetChanged();
	}

	/**
	 * Takes a list index, not an adapter position; while the card is shown it is one less than the
	 * row's position.
	 */
	public void removeProject(int position) {
		projectsArray.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to project; if none matches the list is unchanged but the
	 * view still refreshes.
	 */
	public void removeProject(Project project) {
		projectsArray.remove(project);
		notifyDataSetChanged();
	}


	public void setOnProjectClickListener(OnProjectClickListener onProjectClickListener) {
		mOnProjectClickListener = onProjectClickListener;
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public static class ProjectViewHolder extends ViewHolder {
		View rootView;
		TextView titleTextView;
		TextView descriptionTextView;
		ImageView projectImageView;
		TextView authorTextView;
		ImageView avatarImageView;
		TextView likedTextView;
		ImageView likeButtonImageView;
		private final TextView commentsTextView;
		TextView subjectsTextView;
		ViewGroup lessonAreaLayout;
		View lessonSeparator;
		Animation fadeAnimation;

		public void setLikeButtonAnimating(boolean animating) {
			if(animating) {
				likeButtonImageView.startAnimation(fadeAnimation);
			} else {
				likeButtonImageView.clearAnimation();
			}
			likeButtonImageView.setEnabled(!animating);
		}

		public ProjectViewHolder(View v) {
			super(v);
			rootView = v;

			titleTextView = (TextView) v.findViewById(R.id.titleTextView);
			descriptionTextView = (TextView) v.findViewById(R.id.descriptionTextView);
			projectImageView = (ImageView) v.findViewById(R.id.projectImageView);

			authorTextView = (TextView) v.findViewById(R.id.personTextView);
			avatarImageView = (ImageView) v.findViewById(R.id.avatarImageView);
			likedTextView = (TextView) v.findViewById(R.id.project_like_text);
			likeButtonImageView = (ImageView) v.findViewById(R.id.likeButton);
			commentsTextView = (TextView) v.findViewById(R.id.project_comment_text);
			subjectsTextView = (TextView) v.findViewById(R.id.subjectsTextView);
			lessonAreaLayout = (ViewGroup) v.findViewById(R.id.lessonAreaLayout);
			lessonSeparator = v.findViewById(R.id.lessonSeparator);

			fadeAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.progress_fade);
		}

		/**
		 * Truncates. For example, 4 dp at density 2.75 gives 11 px.
		 */
		public static int dpToPx(int dp) {
			return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
		}

		public void configure(Project project, int position) {
			// Uses the adapter position, so while the card is shown only the card's slot is 0 and
			// no project row gets the 4 dp top gap.
			if(position == 0) {
				rootView.setPadding(0, dpToPx(4), 0, 0);
			} else {
				rootView.setPadding(0, 0, 0, 0);
			}

			titleTextView.setText(project.getName());
			descriptionTextView.setText(Html.fromHtml(project.getDescription()));
			String authorName = "Creator";
			if(project.getProjectUser() != null) {
				authorName = project.getProjectUser().getUsername();
			}
			Resources resources = authorTextView.getResources();
			authorTextView.setText(Html.fromHtml(resources.getString(R.string.by_username, authorName)));
			likedTextView.setText("" + project.getLikeCount());
			likedTextView.setSelected(project.getLikedByUser());
			commentsTextView.setText("" + project.getCommentCount());

			// Liking needs a logged-in user, so the button is hidden otherwise while the counts
			// stay visible.
			if(NorneLiaClient.getInstance().isLoggedIn()) {
				likeButtonImageView.setVisibility(View.VISIBLE);
				likeButtonImageView.setSelected(project.getLikedByUser());
			} else {
				likeButtonImageView.setVisibility(View.GONE);
			}

			if(project.getTagsByContext() != null && project.getTagsByContext().getSubject() != null &&
					project.getTagsByContext().getSubject().size() > 0)
			{
				subjectsTextView.setText(TextUtils.join(project.getTagsByContext().getSubject()));
				lessonSeparator.setVisibility(View.VISIBLE);
				lessonAreaLayout.setVisibility(View.VISIBLE);
			} else {
				lessonSeparator.setVisibility(View.GONE);
				lessonAreaLayout.setVisibility(View.GONE);
			}

			Transformation transformation = new RoundedTransformationBuilder()
					.borderColor(Color.WHITE)
					.borderWidthDp(2)
					.cornerRadiusDp(85)
					.oval(false)
					.build();
			// Without a user or image URL the default icon is set directly, replacing any avatar
			// left from the holder's previous project.
			if(project.getProjectUser() != null && !Strings.isNullOrEmpty(project.getProjectUser().getImage())) {
				Picasso.with(avatarImageView.getContext()).load(project.getProjectUser().getImage())
						.fit().placeholder(R.drawable.ic_user).error(R.drawable.ic_user)
						.transform(transformation)
						.into(avatarImageView);
			} else {
				avatarImageView.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_user));
			}

			// Shows a light gray placeholder while loading and solid red if loading fails.
			Glide.with(projectImageView.getContext()).load(project.getIcon())
					.placeholder(new ColorDrawable(itemView.getContext().getColor(R.color.gray_light_third)))
					.error(new ColorDrawable(Color.RED))
					.into(projectImageView);

		}
	}

	/**
	 * Only looks up the buttons; createTutorialViewHolder attaches their listeners and nothing is
	 * bound per position.
	 */
	public static class TutorialViewHolder extends ViewHolder {
		View closeButton;
		View notNowButton;
		View startButton;

		public TutorialViewHolder(View v) {
			super(v);

			closeButton = v.findViewById(R.id.tutorial_card_close);
			notNowButton = v.findViewById(R.id.tutorial_card_not_now);
			startButton = v.findViewById(R.id.tutorial_card_get_started);
		}
	}

	/**
	 * A shared base lets one adapter return both holder kinds; onBindViewHolder casts according to
	 * getItemViewType.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Has empty default methods, so callers override only the events they need.
	 */
	public static class OnProjectClickListener {
		public void projectHearted(ProjectViewHolder holder, Project project) {}
		public void displayDetails(ProjectViewHolder holder, Project project) {}
		public void displayTutorial() {}
	}
}
