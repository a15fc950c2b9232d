/*
 * Holds a list of daily entries and a today value, and builds a LongSparseArray index so an entry
 * can be found by its timestamp.
 */
package com.quarorix.android.entity;

import android.support.v4.util.LongSparseArray;

import java.util.List;

public class DailyResponse {
    private List<Daily> dailys;
    private long today;
    private LongSparseArray<Daily> dailyMap = new LongSparseArray<Daily>();

    public List<Daily> getDailys() {
        return dailys;
    }

    public Daily getDialy(long ts){
        return dailyMap.get(ts);
    }

    public long getToday() {
        return today;
    }

    /**
     * Must run after setDailys and before getDialy, which otherwise returns null; when timestamps
     * repeat, the later list entry wins.
     */
    public void initDailyMap(){
        if(dailys != null){
            for(Daily d:dailys){
                dailyMap.put(d.getTimeStamp(),d);
            }
        }
    }

    public void setDailys(List<Daily> dailys) {
        this.dailys = dailys;
    }

    public void setToday(long today) {
        this.today = today;
    }
}
