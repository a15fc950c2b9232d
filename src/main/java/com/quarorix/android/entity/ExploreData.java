/*
 * Flattens explore-page data into two parallel lists, one of row objects and one of view-type
 * codes, for a list adapter to read by position. The lists are built lazily on the first call to
 * getItem, getViewType or getItemCount, and reset clears them so the next call rebuilds. Header
 * rows carry null items, each subscribed tag gets its own row, and the remaining tags are packed
 * up to three per row as a List<Object>. isFirstSubTagItem and isFirstTagItem compare a position
 * with indexes recorded during the build.
 */
package com.quarorix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class ExploreData {
    /**
     * Codes stored in viewtypes; getViewType returns one of these five values for each row.
     */
    public static final int VIEW_HOT_POST = 0;
    public static final int VIEW_HOT_ACTIVITY = 1;
    public static final int VIEW_RECOM_BLOG = 2;
    public static final int VIEW_SUB_TAG = 3;
    public static final int VIEW_TAG = 4;


    private List<PostInfo> hotposts;
    private List<BlogInfo> recomblogs;
    private List<ActivityTag> hotactivitys;
    private int newfriendcount;

    private List<TagData> tags;
    private int subscribeTagCounts;
    private boolean inited = false;
    private List<Object> items = new ArrayList<Object>();
    private List<Integer> viewtypes = new ArrayList<Integer>();
    private int firstSubTagPosition;
    private int firstTagPosition;

    /**
     * Relies on subscribed tags sitting at the front of tags, since it takes the first
     * subscribeTagCounts entries as the subscribed rows. The view type for the first tag row is
     * appended in the header section before its item, which is why the loops skip adding a type on
     * their first pass. Example: two hot posts and five tags with the first two subscribed give
     * types [HOT_POST, HOT_ACTIVITY, SUB_TAG, SUB_TAG, TAG], items [null, null, tag0, tag1, [tag2,
     * tag3, tag4]], firstSubTagPosition 2 and firstTagPosition 4.
     */
    private void initItems(){
        recomblogs = null;
        //推荐标签
        if(tags != null && tags.size() > 0){
            for(TagData t:tags){
                if(t.isSubscribe()){
                    subscribeTagCounts++;
                }
            }
        }
        if(hotposts != null && hotposts.size() > 0){
            viewtypes.add(VIEW_HOT_POST);
            items.add(null);
            viewtypes.add(VIEW_HOT_ACTIVITY);
            items.add(null);
            if(recomblogs != null && recomblogs.size() > 0){
                viewtypes.add(VIEW_RECOM_BLOG);
                items.add(null);
                //推荐标签
                if(tags != null && tags.size() > 0){
                    if(subscribeTagCounts > 0){
                        viewtypes.add(VIEW_SUB_TAG);
                    }else {
                        viewtypes.add(VIEW_TAG);
                    }
                }
            }else {
                //推荐标签
                if(tags != null && tags.size() > 0){
                    if(subscribeTagCounts > 0){
                        viewtypes.add(VIEW_SUB_TAG);
                    }else {
                        viewtypes.add(VIEW_TAG);
                    }
                }
            }

        }else {
            viewtypes.add(VIEW_HOT_ACTIVITY);
            items.add(null);
            if(recomblogs != null && recomblogs.size() > 0){
                viewtypes.add(VIEW_RECOM_BLOG);
                items.add(null);
                //推荐标签
                if(tags != null && tags.size() > 0){
                    if(subscribeTagCounts > 0){
                        viewtypes.add(VIEW_SUB_TAG);
                    }else {
                        viewtypes.add(VIEW_TAG);
                    }
                }
            }else {
                //推荐标签
                if(tags != null && tags.size() > 0){
                    if(subscribeTagCounts > 0){
                        viewtypes.add(VIEW_SUB_TAG);
                    }else {
                        viewtypes.add(VIEW_TAG);
                    }
                }
            }
        }

        if(tags != null){
            //推荐tag
            if(subscribeTagCounts > 0){
                for(int i = 0;i<subscribeTagCounts;i++){
                    items.add(tags.get(i));
                    if(i != 0){
                        viewtypes.add(VIEW_SUB_TAG);
                    }else {
                        //记录第一个subtag item的在viewtype的位置
                        firstSubTagPosition = viewtypes.size() - 1;
                    }
                }
                if(tags.size() > subscribeTagCounts){
                    viewtypes.add(VIEW_TAG);
                }
            }
            // Steps three tags at a time, so the last row holds one to three tags; for example,
            // four unsubscribed tags give rows of three and one.
            for(int j = subscribeTagCounts;j<tags.size();j += 3){
                List<Object> t = new ArrayList<Object>();
                t.add(tags.get(j));
                if((j + 1) < tags.size()){
                    t.add(tags.get(j+1));
                }
                if((j + 2) < tags.size()){
                    t.add(tags.get(j + 2));
                }
                items.add(t);
                if(j != subscribeTagCounts){
                    viewtypes.add(VIEW_TAG);
                }else {
                    //记录第一个普通tag 的位置
                    firstTagPosition = viewtypes.size() - 1;
                }
            }
        }
        inited = true;
    }

    public List<ActivityTag> getHotactivitys() {
        return hotactivitys;
    }

    public List<PostInfo> getHotposts() {
        return hotposts;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public Object getItem(int pos){
        if(!inited){
            initItems();
        }
        return items.get(pos);
    }

    public int getItemCount(){
        int count = 0;
        // Returns 0 when hot posts, recommended blogs and tags are all empty, even though
        // initItems would still add a hot-activity header row.
        if((hotposts != null && hotposts.size() > 0)
                || (recomblogs != null && recomblogs.size() > 0)
                || (tags != null && tags.size() > 0)){
            if(!inited){
                initItems();
            }
            count = items.size();
        }

        return count;
    }

    public int getNewfriendcount() {
        return newfriendcount;
    }

    public List<BlogInfo> getRecomblogs() {
        return recomblogs;
    }

    public List<TagData> getTags() {
        return tags;
    }

    public int getViewType(int pos){
        if(!inited){
            initItems();
        }
        return viewtypes.get(pos);
    }

    public boolean isFirstSubTagItem(int position) {
        return firstSubTagPosition == position;
    }

    public boolean isFirstTagItem(int position){
        return firstTagPosition == position;
    }

    /**
     * Needed before a rebuild, because initItems appends to both lists and increments
     * subscribeTagCounts instead of starting from empty.
     */
    public void reset(){
        subscribeTagCounts = 0;
        inited = false;
        viewtypes.clear();
        items.clear();
    }


}
