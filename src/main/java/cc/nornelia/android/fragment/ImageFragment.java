/*
 * Shows one gallery image. The layout is inflated in onCreateView, then onViewCreated reads an
 * Image from the arguments and has Picasso load its URL into the image view. Nothing is loaded
 * when the arguments are missing, the image is null, or its URL is null or empty, so the view
 * stays blank.
 */
package cc.nornelia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.models.Image;

import com.squareup.picasso.Picasso;

/**
 * One page of an image gallery: shows the {@link Image} passed as argument PROJECT_IMAGE.
 */
public class ImageFragment extends Fragment {
    private static final String KEY_IMAGE = "cc.nornelia.android.extra.PROJECT_IMAGE";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Image image = getArguments() == null ? null : (Image) getArguments().getParcelable(KEY_IMAGE);
        if (image != null && image.getUrl() != null && !image.getUrl().isEmpty()) {
            // fit scales the picture to the view's size, and centerInside keeps the whole picture
            // visible without cropping.
            Picasso.with(getContext())
                    .load(image.getUrl())
                    .fit()
                    .centerInside()
                    .into((ImageView) view.findViewById(R.id.image_view));
        }
    }
}
