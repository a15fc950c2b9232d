/*
 * A photo or video awaiting upload, with its paths, size, rotation, tags, faces, configs, upload
 * states, progress and ready flag. Objects come only from the static factories, which fix the
 * media type and start localPath and originalPath from the same string. The listener, ready flag,
 * progress and both upload states are volatile so other threads see their latest values. The
 * setters of ready, progress and server state call notifyChanged after storing the value. toString
 * reports different fields for photos and videos.
 */
package com.quarorix.android.video.model.pendingmedia;

import com.quarorix.android.video.model.media.Media;
import com.quarorix.android.video.model.media.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PendingMedia implements Media {
    /**
     * Volatile, so a listener set through setListener on one thread is seen by notifyChanged on
     * another.
     */
    private volatile OnReadyListener listener;
    private List<StampedTag> tags;
    private String uploadToken;
    private ArrayList<FaceBox> faces;
    private MediaConfig config;
    private String localPath;
    private String originalPath;
    private String renderedPath;
    private String filePath;
    /**
     * Both states start at NOT_UPLOADED; only the server-state setter calls notifyChanged.
     */
    private volatile UploadState serverState = UploadState.NOT_UPLOADED;
    private volatile UploadState targetState = UploadState.NOT_UPLOADED;
    private MediaType mediaType;
    /**
     * Starts empty. setConfigs stores the caller's list itself, and a null argument leaves this
     * null.
     */
    private List<MediaConfig> configs = new ArrayList<>();
    private String serverId;
    /**
     * Stays null for createVideo results until setSessionName; fromSessionName fills it.
     */
    private String sessionName = null;
    private int rotation;
    private int width;
    private int height;
    /**
     * 0 until markConfigured sets it to 1; nothing resets it.
     */
    private int configured;
    private volatile boolean ready;
    private String title;
    private volatile int progress;

    private PendingMedia(String localPath) {
        this.localPath = localPath;
        this.originalPath = localPath;
    }

    public static PendingMedia createVideo(String localPath) {
        PendingMedia media = new PendingMedia(localPath);
        media.mediaType = MediaType.VIDEO;
        return media;
    }

    /**
     * A video of the camcorder session of that name, e.g. one found again in the pending folder.
     */
    public static PendingMedia fromSessionName(String sessionName) {
        // The session name also becomes localPath and originalPath.
        PendingMedia media = createVideo(sessionName);
        media.sessionName = sessionName;
        return media;
    }

    /**
     * Returns null when filePath is given but no file exists there, so callers must check the
     * result. A null filePath skips the check and leaves filePath null.
     */
    private static PendingMedia createPhoto(String localPath, String filePath) {
        PendingMedia media = new PendingMedia(localPath);
        media.mediaType = MediaType.PHOTO;

        // if the file path was specified, but the file doesn't exist, don't create
        // this media object
        if (filePath != null && !new File(filePath).exists()) {

            media = null;

        } else {
            media.filePath = filePath;
        }

        return media;
    }

    /**
     * No existence check is made, and filePath stays null.
     */
    private static PendingMedia createPhoto(String localPath) {
        PendingMedia media = new PendingMedia(localPath);
        media.mediaType = MediaType.PHOTO;
        return media;
    }

    private void setListener(OnReadyListener listener) {
        this.listener = listener;
    }

    /**
     * The state is stored before notifyChanged runs, as in setReady and setProgress.
     */
    private void setServerState(UploadState state) {
        serverState = state;
        notifyChanged();
    }

    private void setFaces(ArrayList<FaceBox> faces) {
        this.faces = faces;
    }

    private void setReady(boolean ready) {
        this.ready = ready;
        notifyChanged();
    }

    private void setTargetState(UploadState state) {
        targetState = state;
    }

    private void setTags(List<StampedTag> tags) {
        this.tags = tags;
    }

    private void setRotation(int rotation) {
        this.rotation = rotation;
    }

    private void setProgress(int progress) {
        this.progress = progress;
        notifyChanged();
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Unlike the two-argument photo factory, this does not check that the file exists.
     */
    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private List<MediaConfig> getConfigs() {
        return configs;
    }

    private void setServerId(String serverId) {
        this.serverId = serverId;
    }

    private String getOriginalPath() {
        return originalPath;
    }

    private void setRenderedPath(String renderedPath) {
        this.renderedPath = renderedPath;
    }

    private ArrayList<FaceBox> getFaces() {
        return faces;
    }

    private void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    private int getRotation() {
        return rotation;
    }

    private String getFilePath() {
        return filePath;
    }

    private boolean isReady() {
        return ready;
    }

    private String getLocalPath() {
        return localPath;
    }

    private String getServerId() {
        return serverId;
    }

    private int getWidth() {
        return width;
    }

    private int getHeight() {
        return height;
    }

    private int getProgress() {
        return progress;
    }

    private OnReadyListener getListener() {
        return listener;
    }

    private String getRenderedPath() {
        return renderedPath;
    }

    private UploadState getServerState() {
        return serverState;
    }

    /**
     * 0 while either side is unset: width 1080 and height 0 gives 0.
     */
    private int getMinDimension() {
        return Math.min(width, height);
    }


    private int getConfigured() {
        return configured;
    }

    private UploadState getTargetState() {
        return targetState;
    }

    private String getUploadToken() {
        return uploadToken;
    }

    private List<StampedTag> getTags() {
        return tags;
    }


    /**
     * Negative sizes count as set, since only zero is tested.
     */
    private boolean hasDimensions() {
        return     height != 0 && width != 0;
    }

    // the listener is only read here, it is not invoked
    private void notifyChanged() {
        if (listener != null) {
            OnReadyListener current = listener;
        }
    }

    @Override
    public final String getTitle() {
        return title;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setConfig(MediaConfig config) {
        this.config = config;
    }

    public final void setConfigs(List<MediaConfig> configs) {
        this.configs = configs;
    }


    @Override
    public final MediaType getMediaType() {
        return mediaType;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public final MediaConfig getConfig() {
        return config;
    }

    public final String getSessionName() {
        return sessionName;
    }

    public final void markConfigured() {
        configured = 1;
    }

    /**
     * Photos list their server ID and both upload states, videos their session name and rendered
     * path, and a null or other type only the prefix. Null string fields print as null.
     */
    @Override
    public final String toString() {
        StringBuilder info;
        info = new StringBuilder();
        info.append("Media type:");
        if (mediaType == MediaType.PHOTO) {
            info.append("Photo\n");
            info.append("ID: ").append(serverId).append("\n\n");
            info.append("Server Status: ").append(serverState.toString()).append("\n");
            info.append("Target Status: ").append(targetState.toString());
        } else if (mediaType == MediaType.VIDEO) {
            info.append("\n");
            info.append("Session name: ").append(sessionName);
            info.append("\n");
            info.append("Rendered Video Path: ").append(renderedPath);
        }
        return info.toString();
    }
}
