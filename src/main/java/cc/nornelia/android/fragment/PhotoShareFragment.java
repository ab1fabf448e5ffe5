package cc.nornelia.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.nornelia.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The build's last screen: take a photo of the finished build with the camera app and share it.
 * The photo (the camera's thumbnail) is kept per project in the app's external pictures dir, so
 * that the screen shows it again when the build activity comes back from the camera.
 */
public class PhotoShareFragment extends Fragment {
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private ImageView photo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photo = (ImageView) view.findViewById(R.id.photo);
        view.findViewById(R.id.take_photo).setOnClickListener(v -> takePhoto());
        view.findViewById(R.id.share).setOnClickListener(v -> share());
        showPhoto();
    }

    private File getPhotoFile() {
        String slug = getActivity().getIntent().getStringExtra("cc.nornelia.android.extra.PROJECT_SLUG");
        return new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), slug + ".jpg");
    }

    private void showPhoto() {
        File file = getPhotoFile();
        if (file.exists()) {
            photo.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    private void takePhoto() {
        // The camera app refuses ACTION_IMAGE_CAPTURE to an app that declares CAMERA without holding it
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // Started from this fragment: the result goes through ProjectBuildActivity.onActivityResult to onActivityResult here
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getPhotoFile())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            handleError(e);
            return;
        }
        showPhoto();
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        File file = getPhotoFile();
        // Other apps get the photo through the media store (a file:// URI may not leave the app)
        String url = file.exists() ? MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                BitmapFactory.decodeFile(file.getPath()), file.getName(), null) : null;
        if (url != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        } else {
            intent.setType("text/plain");
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
