/*
 * Runs after recording to merge a session's recorded clips into one MP4 and hand it to the preview
 * screen. onPreExecute shows a non-cancelable progress dialog and stores it in the fragment's
 * overlayDialog. doInBackground reads the fragment's recording session and profile, and stores a
 * config on the PendingMedia for each taken clip. It then merges the clip files and sets a config
 * for the merged file. onPostExecute runs on the main thread, releases the keep-screen-on hold,
 * dismisses the dialog and starts VideoPreviewActivity with the merged path. stitchClips and
 * openPreview hold the same steps as private methods.
 */
package com.quarorix.android.video.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.activity.VideoPreviewActivity;
import com.quarorix.android.video.cache.Mp4Trimmer;
import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoState;
import com.quarorix.android.video.model.pendingmedia.MediaConfig;
import com.quarorix.android.video.model.pendingmedia.PendingMedia;
import com.quarorix.android.widget.dialog.ProgressDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

// concat mp4 files and jump to preview page
final class StitchVideoTask extends AsyncTask {
    /**
     * Supplies the session, profile, camera id and save path, and owns the overlayDialog shared by
     * the three phases.
     */
    final CamcorderFragment fragment;

    StitchVideoTask(CamcorderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Same steps as doInBackground, with the media passed directly as varargs.
     */
    private PendingMedia stitchClips(PendingMedia ... photos) {
        PendingMedia photo = photos[0];
        PendingMedia pendingMedia = photo;
        long timeBefore = System.currentTimeMillis();
        if (this.fragment.recordingSession.clipCount() > 0) {
            int configWidth;
            int width = this.fragment.recordingProfile.videoFrameWidth;
            int height = this.fragment.recordingProfile.videoFrameHeight;
            int configHeight = width <= height ? width : height;

            configWidth = height;

            photo.markConfigured();
            photo.setHeight(configHeight);
            photo.setWidth(configWidth);
            int toStitch = this.fragment.recordingSession.clipCount();
            String stitchedFiles = null;
            File[] files = new File[toStitch + 1];
            ArrayList<MediaConfig> photoConfigs = new ArrayList<MediaConfig>();
            int index = 0;
            Iterator<VideoClip> videoIterator = fragment.recordingSession.getClipStack().iterator();
            while (videoIterator.hasNext()) {
                VideoClip clip = videoIterator.next();
                if (clip.getState() == VideoState.RECORDED && clip.getFilePath() != null) {
                    String path = clip.getFilePath();
                    files[index] = new File(path);
                    ++index;

                    MediaConfig config = new MediaConfig();
                    config.setOutputPath(path);
                    config.setQuality(clip.getIndex());
                    config.reset();
                    config.setMaxHeight((int) clip.getDuration());
                    config.setSize(configHeight, configWidth);
                    photoConfigs.add(config);
                }
            }
            photo.setConfigs(photoConfigs);
            if (index == 0) {
                return photo;
            }
            if (index < toStitch) {
                files = Arrays.copyOf(files, index + 1);
            }
            stitchedFiles = files[index - 1].getAbsolutePath();
            stitchedFiles = stitchedFiles.substring(0, stitchedFiles.length() - 4) + "-stitched.mp4";
            files[files.length - 1] = new File(stitchedFiles);
            Log.v("CamcorderFragment", "Saving stitched file to: " + stitchedFiles);
            float duration = Mp4Trimmer.mergeAndGetDuration(files);
            MediaConfig config = new MediaConfig();
            config.setOutputPath(stitchedFiles);
            config.setQuality(fragment.getCameraId());
            config.reset();
            config.setMaxHeight((int) (1000.0f * duration));
            config.setSize(configHeight, configWidth);
            photo.setConfig(config);
            Log.v("CamcorderFragment", "Splitting and stitching took: " + (System.currentTimeMillis() - timeBefore) + "ms");
        }
        pendingMedia = photo;
        return pendingMedia;
    }

    private void openPreview(PendingMedia pendingMedia) {
        // Same ending as onPostExecute without its null check, so the media's config must already
        // be set.
        super.onPostExecute(pendingMedia);
        this.fragment.releaseKeepScreenOn();

        if (fragment.overlayDialog != null) {
            fragment.overlayDialog.cancel();
            fragment.overlayDialog = null;
        }
        Intent intent = new Intent(this.fragment.getActivity(), VideoPreviewActivity.class);
        intent.putExtra("path", pendingMedia.getConfig().getOutputPath());
        intent.putExtra("queueId", this.fragment.getTempSavePath());
        intent.putExtra("cameraId", fragment.getCameraId());
        intent.putExtras(this.fragment.getActivity().getIntent());
        this.fragment.getActivity().startActivity(intent);
    }

    @Override
    protected final Object doInBackground(Object[] photos) {
        PendingMedia pendingMedia;
        // The params array itself must be a PendingMedia[]. An Object[] holding a PendingMedia
        // fails this cast.
        PendingMedia photo = ((PendingMedia[]) photos)[0];
        long timeBefore = System.currentTimeMillis();
        // With no clips the media is returned unchanged, and onPostExecute opens no preview.
        if (this.fragment.recordingSession.clipCount() > 0) {
            int configWidth;
            int width = this.fragment.recordingProfile.videoFrameWidth;
            int height = this.fragment.recordingProfile.videoFrameHeight;
            // The shorter frame side becomes the config height and the profile height becomes the
            // config width. So 1280 x 720 gives 720 x 720, and 720 x 1280 gives 720 x 1280.
            int configHeight = width <= height ? width : height;

            configWidth = height;

            photo.markConfigured();
            photo.setHeight(configHeight);
            photo.setWidth(configWidth);

            int toStitch = this.fragment.recordingSession.clipCount();
            String stitchedFiles = null;
            // One extra slot after the inputs holds the output file.
            File[] files = new File[toStitch + 1];
            ArrayList<MediaConfig> photoConfigs = new ArrayList<MediaConfig>();
            int index = 0;
            Iterator<VideoClip> videoIterator = fragment.recordingSession.getClipStack().iterator();
            while (videoIterator.hasNext()) {
                VideoClip clip = videoIterator.next();
                // Only RECORDED clips with a file are taken, in stack order. Each gets a config
                // holding its path, its index through setQuality and its duration through
                // setMaxHeight.
                if (clip.getState() == VideoState.RECORDED && clip.getFilePath() != null) {
                    String path = clip.getFilePath();
                    files[index] = new File(path);
                    ++index;

                    MediaConfig config = new MediaConfig();
                    config.setOutputPath(path);
                    config.setQuality(clip.getIndex());
                    config.reset();
                    config.setMaxHeight((int) clip.getDuration());
                    config.setSize(configHeight, configWidth);
                    photoConfigs.add(config);
                }
            }
            photo.setConfigs(photoConfigs);
            // With clips present but none taken, the media gets an empty config list and no merged
            // config.
            if (index == 0) {
                return photo;
            }
            // The array is trimmed to the taken clips plus the output slot, so the slot at index
            // minus 1 holds the last taken clip.
            if (index < toStitch) {
                files = Arrays.copyOf(files, index + 1);
            }
            // Example: with /v/a.mp4 and /v/c.mp4 taken, files becomes [a, c, out] and out is
            // /v/c-stitched.mp4. The last four characters are dropped whatever they are.
            stitchedFiles = files[index - 1].getAbsolutePath();
            stitchedFiles = stitchedFiles.substring(0, stitchedFiles.length() - 4) + "-stitched.mp4";
            files[files.length - 1] = new File(stitchedFiles);
            Log.v("CamcorderFragment", "Saving stitched file to: " + stitchedFiles);
            // The merge gets the inputs first and the output path in the final slot, and returns a
            // duration.
            float duration = Mp4Trimmer.mergeAndGetDuration(files);
            MediaConfig config = new MediaConfig();
            config.setOutputPath(stitchedFiles);
            config.setQuality(fragment.getCameraId());
            config.reset();
            // The returned duration is scaled by 1000, so 6.5 becomes 6500.
            config.setMaxHeight((int) (1000.0f * duration));
            config.setSize(configHeight, configWidth);
            // setConfig receives the config for the merged file, which onPostExecute reads back
            // through getConfig.
            photo.setConfig(config);
            Log.v("CamcorderFragment", "Splitting and stitching took: " + (System.currentTimeMillis() - timeBefore) + "ms");
        }
        pendingMedia = photo;
        return pendingMedia;
	}

    @Override
    protected final void onPostExecute(Object photo) {
        PendingMedia pendingMedia = (PendingMedia)photo;
        super.onPostExecute(pendingMedia);
        // Runs before the null check, so the keep-screen-on hold and the dialog are released even
        // when no preview opens.
        this.fragment.releaseKeepScreenOn();

        if (fragment.overlayDialog != null) {
            // Clearing the field after cancel lets a later run create its own dialog.
            fragment.overlayDialog.cancel();
            fragment.overlayDialog = null;
        }
        // No clip was taken, so there is no merged file to preview.
        if (pendingMedia.getConfig() == null) {
            return;
        }
        Intent intent = new Intent(this.fragment.getActivity(), VideoPreviewActivity.class);
        intent.putExtra("path", pendingMedia.getConfig().getOutputPath());
        intent.putExtra("queueId", this.fragment.getTempSavePath());
        intent.putExtra("cameraId", fragment.getCameraId());
        // Extras from the fragment activity's intent are merged last. An extra there with key
        // path, queueId or cameraId replaces the value set above.
        intent.putExtras(this.fragment.getActivity().getIntent());
        this.fragment.getActivity().startActivity(intent);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Created here on the main thread before doInBackground runs. onPostExecute cancels it and
        // clears the field.
        fragment.overlayDialog = new ProgressDialog2(fragment.getActivity(), (byte) 0);
        // The dialog cannot be dismissed by the user, so it stays until onPostExecute cancels it.
        fragment.overlayDialog.setCancelable(false);
        fragment.overlayDialog.show();
    }
}
