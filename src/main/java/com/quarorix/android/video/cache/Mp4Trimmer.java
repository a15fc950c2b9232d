/*
 * Edits MP4 files with mp4parser and reads metadata and frames with MediaMetadataRetriever.
 * cutVideo moves a millisecond range onto sync-sample times via findSyncSampleTime, turns those
 * times into sample indices for CroppedTrack and writes a new file. mergeAndGetDuration appends
 * the tracks of several files into the last one and reads its duration back. Each retriever lives
 * for one call and is released before that call returns.
 */
package com.quarorix.android.video.cache;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.quarorix.android.util.BitmapUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Mp4Trimmer {
	public static final int MILLIS_PER_SECOND = 1000;
	
    /**
     * Records the start time in seconds of every sync sample by walking the decoding-time entries,
     * then returns the nearest sync time before timeInSeconds (roundUp false) or after it (roundUp
     * true). Example with timescale 1000, delta 500 per sample and sync samples 1 and 5: their
     * times are 0.0 and 2.0, so 1.2 gives 0.0 or 2.0. Arrays.binarySearch needs the sync sample
     * numbers sorted ascending, and the array must not be empty.
     */
    private static double findSyncSampleTime(Track track, double timeInSeconds, boolean roundUp) {
        double previousSyncSampleTime = 0;
        double[] syncSampleTimes = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;
        
        for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
            TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
            for (int j = 0; j < entry.getCount(); j++) {
                // entry.getDelta() is the amount of time the current sample covers.

                if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                    // samples always start with 1 but we start with zero therefore +1
                	syncSampleTimes[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
                }
                // Deltas are in timescale units, so this adds seconds: delta 3003 at timescale
                // 90000 adds about 0.0334.
                currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                currentSample++;

            }
        }
        
        
        
        for (double timeOfSyncSample : syncSampleTimes) {
            if (timeOfSyncSample > timeInSeconds) {
                return roundUp ? timeOfSyncSample : previousSyncSampleTime;
            }
            previousSyncSampleTime = timeOfSyncSample;
        }
        // Reached when timeInSeconds is at or past the last sync time; both roundings then return
        // that time.
        return syncSampleTimes[syncSampleTimes.length - 1];
    }
    
    /**
     * All files but the last are sources, and the last receives the merge after being truncated.
     * Audio ('soun') tracks are appended into one track and video ('vide') tracks into another, in
     * array order; tracks with other handlers are dropped. Returns seconds, or 0 on IOException or
     * when the duration or timescale is not positive.
     */
    public static float mergeAndGetDuration(File[] vids) {
    	try {
    		Movie[] inMovies = new Movie[vids.length-1];
    		for (int i = 0; i < vids.length-1; i++) {
    			inMovies[i] = MovieCreator.build(vids[i].getAbsolutePath());
    		}
    		
    		List<Track> videoTracks = new LinkedList<Track>();
    		List<Track> audioTracks = new LinkedList<Track>();
    		
    		for (Movie m : inMovies) {
    			for (Track t : m.getTracks()) {
    				if (t.getHandler().equals("soun")) {
    					audioTracks.add(t);
    				}
    				if (t.getHandler().equals("vide")) {
    					videoTracks.add(t);
    				}
    			}
    		}
    		
    		Movie outputMovie = new Movie();
    		
    		if (audioTracks.size() > 0) {
    			outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
    		}
    		if (videoTracks.size() > 0) {
    			outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
    		}
    		
    		Container out = new DefaultMp4Builder().build(outputMovie);
    		
    		FileChannel fc = new RandomAccessFile(vids[vids.length-1], "rw").getChannel();
    		try {
    			// Without truncation, bytes from a longer earlier file would remain after the new
    			// container.
    			fc.truncate(0);
    			out.writeContainer(fc);
    		} finally {
    			fc.close();
    		}
    		
    		IsoFile isoFile = new IsoFile(vids[vids.length-1].getAbsolutePath());
    		long lengthInSeconds = 0;
    		long timescale = 0;
    		
    		// The header duration is in timescale units: duration 90000 with timescale 1000 gives
    		// 90.0 seconds.
    		lengthInSeconds = isoFile.getMovieBox().getMovieHeaderBox().getDuration();
    		timescale = isoFile.getMovieBox().getMovieHeaderBox().getTimescale();
    		float result = 0.0f;
    		if (lengthInSeconds > 0 && timescale > 0) {
    			result = (float)lengthInSeconds/timescale;
    		}
    		isoFile.close();
    		return result;
    	} catch (IOException e) {
    		e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Returns the METADATA_KEY_DURATION value, in milliseconds, or 0 when it is absent. The
     * retriever is released before the string is parsed.
     */
    public static long getVideoDuration(String path){
    	MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
		String duration;
		try {
			mediaRetriever.setDataSource(path);
			
			duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} finally {
			try {
				mediaRetriever.release();
			} catch (IOException e) {
			}
		}
		
		// Only a null value maps to 0; a non-numeric string makes Long.valueOf throw
		// NumberFormatException.
		return duration == null ? 0 : Long.valueOf(duration);
    }
    
    public static Bitmap extractFrame(long relativeVideoMs , String videoFilePath ) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = extractFrameWith(relativeVideoMs, videoFilePath, retriever);
		try {
			retriever.release();
		} catch (Exception e) {
			// Ignore failures while cleaning up.
		}
		return bitmap;
	}

	/**
	 * Stops at the first non-null bitmap. A RuntimeException from any call, such as setDataSource
	 * on a bad path, ends the attempts and returns the result so far, usually null.
	 */
	private static Bitmap extractFrameWith(long relativeVideoMs, String videoFilePath, MediaMetadataRetriever retriever) {
		Bitmap result = null;
		try {
			retriever.setDataSource(videoFilePath);
			// try several positions / seek options until a frame is returned
			if (relativeVideoMs <= 0) {
				result = retriever.getFrameAtTime(1);
				if (result == null ) {
					result = retriever.getFrameAtTime(2);
				}
				if (result == null) {
					result = retriever.getFrameAtTime(0);
				}
			}
			else {
				// Seek options are tried in turn: next sync frame, closest sync frame, then
				// previous sync frame.
				result = retriever.getFrameAtTime( relativeVideoMs, MediaMetadataRetriever.OPTION_NEXT_SYNC );
				if (result == null) {
					result = retriever.getFrameAtTime( relativeVideoMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC );
				}
				if (result == null) {
					result = retriever.getFrameAtTime( relativeVideoMs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC );
				}
			}
		} catch (IllegalArgumentException e) {
		} catch (RuntimeException e) {
		}
		return result;
	}
	
	/**
	 * When no frame is found, BitmapUtils2.resize receives null.
	 */
	private static Bitmap extractThumbnail(String videoFilePath, long relativeVideoMs, int desireWidth, int desireHeight) {
		
		Bitmap originalBitmap = extractFrame(relativeVideoMs, videoFilePath);
		return BitmapUtils2.resize(originalBitmap, desireWidth, desireHeight, false);
	}
	
	/**
	 * Writes videoCute as a copy of video cropped to start..end milliseconds. If a track has sync
	 * samples, start is rounded down and end rounded up to sync times: with sync times 0, 2 and 4
	 * s, 1500..3500 ms becomes 0.0..4.0 s. A second such track throws RuntimeException. Every
	 * track is then cropped by sample index.
	 */
	public static void cutVideo(String video, String videoCute, int start, int end) throws IOException {
		Movie tempMovie = MovieCreator.build(video);
		List<Track> tracks = tempMovie.getTracks();
		// The tracks are detached first, so only the cropped tracks are added back.
		tempMovie.setTracks(new LinkedList<Track>());

		double startTime = (double) start / (double) MILLIS_PER_SECOND;
		double endTime = (double) end / (double) MILLIS_PER_SECOND;
		
		boolean timeCorrected = false;

		for (Track track : tracks) {
			if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
				if (timeCorrected) {
					throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
				}
				startTime = findSyncSampleTime(track, startTime, false);
				endTime = findSyncSampleTime(track, endTime, true);
				timeCorrected = true;
			}
		}

		// every track is cropped into the output movie
		Iterator<Track> iterator = tracks.iterator();
		while (iterator.hasNext()) {
			Track track = iterator.next();
			long currentSample = 0;
			double currentTime = 0;
			long startSample = -1;
			long endSample = -1;

			// startSample ends as the last sample starting at or before startTime, and endSample
			// as the last starting at or before endTime. With 0.5 s samples and 1.0..2.0 s,
			// samples start at 0, 0.5, 1.0, 1.5, 2.0 and 2.5, giving 2 and 4. The break leaves
			// only the inner loop; each later entry breaks on its first sample.
			for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
				TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
				for (int j = 0; j < entry.getCount(); j++) {
					// entry.getDelta() is the amount of time the current sample covers.
					if (currentTime <= startTime) {
						// current sample is still before the new starttime
						startSample = currentSample;
					}
					if (currentTime <= endTime) {
						// current sample is after the new start time and still before the new endtime
						endSample = currentSample;
					} else {
						// current sample is after the end of the cropped video
						break;
					}
					currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
					currentSample++;
				}
			}
			tempMovie.addTrack(new CroppedTrack(track, startSample, endSample));
		}

		Container rf = new DefaultMp4Builder().build(tempMovie);

		File cutVideoFile = new File(videoCute);
		if (!cutVideoFile.exists()) {
			cutVideoFile.createNewFile();
		}

		// Opening without append discards any previous content of the file.
		FileOutputStream fos = new FileOutputStream(cutVideoFile);
		try {
			FileChannel fc = fos.getChannel();
			rf.writeContainer(fc);

			fc.close();
		} finally {
			fos.close();
		}
	}
}
