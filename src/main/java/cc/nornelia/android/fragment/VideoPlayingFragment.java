/*
 * Abstract base for fragments that play a series of videos from mediaUris onto a VideoTextureView,
 * one MediaPlayer per URI, cycling through them. mediaUris and videoTextureView are protected and
 * never assigned here, so a subclass must set them before play or onResume runs. play and pause
 * set wantsToPlay and build or tear down the players; onResume and onPause repeat that around the
 * lifecycle. Playback begins only once the view has a SurfaceTexture: initializeMediaPlayers or
 * onSurfaceTextureAvailable attaches it, playIfAppropriate calls prepareAsync, and onPrepared
 * scales and starts the video. On completion the next index's player is replaced with a fresh one
 * and prepared, wrapping to zero after the last.
 */
package cc.nornelia.android.fragment;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import cc.nornelia.android.widget.VideoTextureView;

import java.io.IOException;
import java.util.ArrayList;

public abstract class VideoPlayingFragment extends androidx.fragment.app.Fragment implements TextureView.SurfaceTextureListener {

    /**
     * Playback order; index i here pairs with the player at index i in mediaPlayers.
     */
    protected ArrayList<Uri> mediaUris = new ArrayList<Uri>();

    protected VideoTextureView videoTextureView;

    /**
     * Holds one player per URI while playing, and is empty after releaseMediaPlayers.
     */
    private ArrayList<MediaPlayer> mediaPlayers = new ArrayList<>();
    /**
     * -1 means no players exist; getCurrentMediaPlayer returns null for any index outside the
     * list.
     */
    private int currentVideoIndex = -1;

    private VideoPlaybackListener videoPlaybackListener;

    /**
     * Set by play, cleared by pause; onResume rebuilds players only when it is true, and
     * playIfAppropriate refuses to prepare without it.
     */
    private boolean wantsToPlay;

    /**
     * Called from onPrepared right after a video starts, with its index and URI.
     */
    public interface VideoPlaybackListener {
        void onVideoStarted(int currentVideoIndex, Uri currentVideoUri);
    }

    public void setVideoPlaybackListener(VideoPlaybackListener videoPlaybackListener) {
        this.videoPlaybackListener = videoPlaybackListener;
    }

    /**
     * Attaches the error, completion and prepared listeners; it runs for every player built in
     * initializeMediaPlayers and for each replacement made on completion, so all of them chain the
     * same way.
     */
    private void setupMediaPlayer(final MediaPlayer mp) {

        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int error, int extra) {
                Log.i(TAG(), "onError " + mpString(mp) + ", " + error + ", " + extra);
                // Returning false tells MediaPlayer the error was not handled, which makes it call
                // the completion listener next, so a failed video moves on to the following one.
                return false;
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                Log.d(TAG(), "onCompletion " + mpString(mp) + ", currentIndex " + currentVideoIndex + ", looping? " + mp.isLooping());

                // If the texture is gone the chain stops here, and the finished player is neither
                // released nor replaced.
                if (videoTextureView.getSurfaceTexture() == null) {
                    Log.w(TAG(), "media completed but videoTextureView.getSurfaceTexture() is null");
                    return;
                }

                // A looping player restarts itself, so there is nothing to advance.
                if (mp.isLooping()) { //straight loop video
                    return;
                }

                mp.setSurface(null);
                mp.release();

                // Advances and wraps, e.g. with 3 URIs at index 2: 3 % 3 = 0, back to the first
                // video.
                currentVideoIndex++;
                currentVideoIndex %= mediaUris.size();

                Log.v(TAG(), "setting surface2 for " + mpString(getCurrentMediaPlayer()));
                try {
                    // The player at the new index is released and swapped for a new one, so each
                    // video starts from a fresh player with its own listeners, data source and
                    // surface.
                    getCurrentMediaPlayer().release();
                    mediaPlayers.set(currentVideoIndex, new MediaPlayer());
                    setupMediaPlayer(getCurrentMediaPlayer());
                    prepareDataSource(getCurrentMediaPlayer(), currentVideoIndex);
                    getCurrentMediaPlayer().setSurface(new Surface(videoTextureView.getSurfaceTexture()));
                    // Preparation is async; onPrepared does the actual start once the data is
                    // ready.
                    getCurrentMediaPlayer().prepareAsync();

                } catch (IllegalStateException ex) {
                    Log.e(TAG(), "IllegalStateException " + mpString(mp), ex);
                }
            }
        });

        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                Log.d(TAG(), "onPrepared " + mpString(mp) + ", Media Duration " + mp.getDuration());
                try {

                    // The transform is set from the video's own dimensions before the first frame
                    // is shown.
                    adjustAspectRatio(mp.getVideoWidth(), mp.getVideoHeight());

                    // Playback begins 100 ms into the video rather than at zero.
                    mp.seekTo(100);
                    mp.start();

                    if (videoPlaybackListener != null) {
                        videoPlaybackListener.onVideoStarted(currentVideoIndex, mediaUris.get(currentVideoIndex));
                    }
                } catch (IllegalStateException ise) {
                    Log.e(TAG(), "IllegalStateException " + mpString(mp), ise);
                }
            }
        });
    }

    /**
     * An IOException is only logged and leaves the player without a data source; a later
     * prepareAsync then throws IllegalStateException, which its callers catch and log.
     */
    private void prepareDataSource(MediaPlayer mp, int index) {
        Log.d(TAG(), "preload " + mpString(mp) + " video " + index);
        try {
            Log.v(TAG(), "setDataSource " + mediaUris.get(index) + ", path " + mediaUris.get(index).toString());
            mp.setDataSource(getActivity(), mediaUris.get(index));
        } catch (IOException ex) {
            Log.w(TAG(), ex.toString() + ", " + ex.getStackTrace().toString());
        }
    }

    /**
     * Returns true only when it has just built the players, and false when they already exist or
     * there are no URIs, so callers trigger preparation exactly once per build. It creates all
     * players, points index 0 at the first, attaches the surface if one exists, sets every data
     * source, and loops a lone video.
     */
    public boolean initializeMediaPlayers() {
        Log.v(TAG(), "initializeMediaPlayers");

        if (mediaPlayers.size() > 0) {
            Log.v(TAG(), "initializeMediaPlayers called but mediaPlayers already initialized.");
            return false;
        }

        Log.i(TAG(), "uris " + mediaUris + "\n" + mediaUris);

        if (mediaUris.size() == 0) {
            return false;
        }

        mediaPlayers = new ArrayList<>(mediaUris.size());
        for (int index = 0; index < mediaUris.size(); index++) {
            MediaPlayer mp = new MediaPlayer();
            mediaPlayers.add(mp);
            setupMediaPlayer(mp);
        }
        currentVideoIndex = 0;

        // If the texture is not available yet, onSurfaceTextureAvailable attaches it later.
        if (videoTextureView.getSurfaceTexture() != null) {
            Log.v(TAG(), "setting surface for " + mpString(getCurrentMediaPlayer()));
            try {
                getCurrentMediaPlayer().setSurface(new Surface(videoTextureView.getSurfaceTexture()));
            } catch (IllegalStateException ex) {
                Log.e(TAG(), "IllegalStateException " + mpString(getCurrentMediaPlayer()), ex);
            }
        }

        for (int index = 0; index < mediaUris.size(); index++) {
            prepareDataSource(mediaPlayers.get(index), index);
        }

        // With a single video, looping makes the completion listener return early instead of
        // rebuilding the same player.
        if (mediaPlayers.size() == 1) {
            mediaPlayers.get(0).setLooping(true);
        }

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.v(TAG(), "onSurfaceTextureSizeChanged: " + width + ", " + height);
    }

    /**
     * Returning true for our own texture lets the TextureView release it; textures belonging to
     * other views are left for their owners.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(TAG(), "onSurfaceTextureDestroyed " + surface);
        if (!isOurSurfaceTexture(surface)) {
            return false;
        }
        if (getCurrentMediaPlayer() != null) {
            Log.w(TAG(), "destroyed surface texture but we still have a current media player?");
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * wantsToPlay is set first so that playIfAppropriate passes its check; if players already
     * exist, play does nothing more.
     */
    public void play() {
        Log.d(TAG(), "play " + mpString(getCurrentMediaPlayer()));

        wantsToPlay = true;

        if (initializeMediaPlayers()) {
            playIfAppropriate();
        }

    }

    /**
     * Stops and resets the current player only if it is playing, then releases every player, so
     * the next play rebuilds from the first video.
     */
    public void pause() {
        Log.d(TAG(), "pause " + mpString(getCurrentMediaPlayer()));

        wantsToPlay = false;

        try {
            if (getCurrentMediaPlayer() != null && getCurrentMediaPlayer().isPlaying()) {
                getCurrentMediaPlayer().stop();
                getCurrentMediaPlayer().reset();
                getCurrentMediaPlayer().setSurface(null);
            }
        } catch (IllegalStateException ex) {
            Log.e(TAG(), "IllegalStateException " + mpString(getCurrentMediaPlayer()), ex);
        }

        releaseMediaPlayers();
    }

    /**
     * The index is reset first so getCurrentMediaPlayer returns null from here on; each release
     * failure is logged per player so one failure does not skip the rest, and the cleared list
     * lets initializeMediaPlayers build again.
     */
    public void releaseMediaPlayers() {
        Log.v(TAG(), "releaseMediaPlayers()");

        currentVideoIndex = -1;

        if (mediaPlayers != null) {
            for (MediaPlayer mp: mediaPlayers) {
                Log.v(TAG(), "releasing mp " + mpString(mp));

                try {
                    mp.release();
                } catch (IllegalStateException ex) {
                    Log.e(TAG(), "IllegalStateException " + mpString(mp), ex);
                }
            }
            mediaPlayers.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.v(TAG(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onPause() {
        Log.v(TAG(), "onPause()");

        // Detaching the listener keeps surface callbacks away from players about to be released;
        // wantsToPlay is left as it is, so onResume restarts playback when it was on.
        videoTextureView.setSurfaceTextureListener(null);

        try {
            if (getCurrentMediaPlayer() != null && getCurrentMediaPlayer().isPlaying()) {
                getCurrentMediaPlayer().stop();
                getCurrentMediaPlayer().reset();
                getCurrentMediaPlayer().setSurface(null);
            }
        } catch (IllegalStateException ex) {
            Log.e(TAG(), "IllegalStateException " + mpString(getCurrentMediaPlayer()), ex);
        }

        releaseMediaPlayers();

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.v(TAG(), "onResume(); uris: " + mediaUris);
        // Reattaches the surface listener and rebuilds players only when playback was requested
        // before the pause.
        if (wantsToPlay) {
            videoTextureView.setSurfaceTextureListener(this);

            if (initializeMediaPlayers()) {
                playIfAppropriate();
            }
        }
        super.onResume();
    }

    @Override
    public void onDetach() {
        Log.v(TAG(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.v(TAG(), "onAttach()");
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG(), "onDestroyView()");
        super.onDestroyView();
    }

    /**
     * Handles the case where the players were built before the texture existed: it attaches the
     * surface and starts preparation.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG(), "onSurfaceTextureAvailable " + surface + ", " + (isOurSurfaceTexture(surface) ? "is ours" : "not ours"));

        if (!isOurSurfaceTexture(surface)) {
            return;
        }

        if (getCurrentMediaPlayer() != null) {
            Log.v(TAG(), "setting surface for " + mpString(getCurrentMediaPlayer()));
            try {
                getCurrentMediaPlayer().setSurface(new Surface(surface));
                playIfAppropriate();
            } catch (IllegalStateException ex) {
                Log.e(TAG(), "IllegalStateException " + mpString(getCurrentMediaPlayer()), ex);
            }
        }
    }

    /**
     * Only starts preparation when all four conditions hold; the video itself starts in
     * onPrepared.
     */
    private void playIfAppropriate() {
        Log.v(TAG(), "playIfAppropriate()");
        try {
            if (wantsToPlay
                    && getCurrentMediaPlayer() != null
                    && !getCurrentMediaPlayer().isPlaying()
                    && videoTextureView.getSurfaceTexture() != null) {

                Log.d(TAG(), "start " + mpString(getCurrentMediaPlayer()));

                getCurrentMediaPlayer().prepareAsync();
            }
        } catch (IllegalStateException ex) {
            Log.e(TAG(), "IllegalStateException " + mpString(getCurrentMediaPlayer()), ex);
        }
    }

    /**
     * Identity comparison: only the exact texture currently owned by videoTextureView counts.
     */
    private boolean isOurSurfaceTexture(SurfaceTexture surface) {
        return surface == videoTextureView.getSurfaceTexture();
    }

    /**
     * Uses the runtime class, so log lines carry the subclass's name.
     */
    private String TAG() {
        return getClass().getSimpleName();
    }

    /**
     * Labels a player for logs, e.g. "MyFragment.mp2 (current)"; the index is -1 for a player no
     * longer in the list.
     */
    private String mpString(MediaPlayer mp) {
        if (mp == null) {
            return TAG() + ".null mp";
        } else {
            return TAG() + ".mp" + mediaPlayers.indexOf(mp) + (mp == getCurrentMediaPlayer() ? " (current)" : "");
        }
    }

    private MediaPlayer getCurrentMediaPlayer() {
        if (currentVideoIndex < 0 || currentVideoIndex >= mediaPlayers.size()) {
            return null;
        }

        return mediaPlayers.get(currentVideoIndex);
    }

    /**
     * Scales the video to fill the view and crops the overflow, centered. E.g. a 1080x1920 view
     * with a 1920x1080 video: ratio 0.5625, first guess 1080x607; 1920 > 607, so it becomes
     * 3413x1920, with xoff (1080-3413)/2 = -1166 and yoff 0.
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        int viewWidth = videoTextureView.getWidth();
        int viewHeight = videoTextureView.getHeight();
        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;

        newWidth = viewWidth;
        newHeight = (int) (viewWidth * aspectRatio);

        if (viewHeight > newHeight) {
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }

        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;

        Matrix txform = new Matrix();
        videoTextureView.getTransform(txform);
        // setScale overwrites the matrix loaded by getTransform, so the transform is always just
        // this scale plus the centering translation.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        videoTextureView.setTransform(txform);
    }
}
