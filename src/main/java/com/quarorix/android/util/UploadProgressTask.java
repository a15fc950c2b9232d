/*
 * Background task that counts upload progress one step per interval milliseconds, from the initial
 * value up to the maximum, and broadcasts each step on an intent carrying queueId and progress.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public final class UploadProgressTask extends AsyncTask {    private int startProgress;    private int progress;    private int maxProgress;    private int interval = 200;    private String queueId;    private Context context;    private Intent intent;    private long startTime;
    
    public UploadProgressTask(int initialProgress, int maxProgress, String queueId, String intentAction, Context context, int interval) {
        this.startProgress = initialProgress;
        this.progress = initialProgress;
        this.maxProgress = maxProgress;
        this.queueId = queueId;
        this.context = context;
        this.intent = new Intent(intentAction);
        intent.putExtra("queueId", queueId);
        this.interval = interval;
    }    private Void runLoop() {
        startTime = System.currentTimeMillis();
        // Stops at maxProgress or on cancel; an interrupted sleep clears the flag and the loop
        // goes on.
        while(!isCancelled() && progress < maxProgress) {
            progress++;
            intent.putExtra("progress", progress);
            context.sendBroadcast(intent);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.interrupted();
            }
        }        return null;
    }
    
    public final int getProgress()
    {
    	return this.progress;
    }
    
    public final int computeDelay(long nowTime) {
    	// Average milliseconds per step so far, limited to 1000 and replaced by interval when zero
    	// or less; for example 6000 ms over 0 to 20 gives 300. maxProgress must differ from
    	// startProgress or the division throws.
    	int  delay=(int)((nowTime - startTime)/(maxProgress-startProgress));
    	if(delay<=0){
    		return interval;
    	}else if(delay>1000){
    		return 1000;
    	}else{
    		return delay;
    	}
    }
    
    public final void broadcastProgress() {
        intent.putExtra("progress", maxProgress);
        context.sendBroadcast(intent);
    }
        @Override
    protected final Object doInBackground(Object[] params) {
        return runLoop();
    }}
