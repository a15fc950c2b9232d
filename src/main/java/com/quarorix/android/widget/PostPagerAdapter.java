/*
 * Feeds a ViewPager with PostDetailFragment pages built from post JSON objects. appendData accepts
 * a response with posts or items, optionally wrapped in a response key, appends each item and
 * indexes it by post id; removeItem drops one item. fragmentCache maps positions to the fragments
 * currently instantiated, so callers can reach a live page. getItemPosition always returns
 * POSITION_NONE, so after each notifyDataSetChanged the pager drops and rebuilds its pages.
 */
package com.quarorix.android.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.view.ViewGroup;

import com.quarorix.android.widget.dashboard.PostDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostPagerAdapter extends FragmentStatePagerAdapter {

    private List<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only pages the pager
     * currently keeps.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
    private LongSparseArray<JSONObject> postsById = new LongSparseArray<JSONObject>();
    /**
     * The whole last response that carried items; every new page receives it along with its own
     * item.
     */
    private JSONObject rootJson;

    public PostPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public JSONObject findItemByPostId(long postId) {
        return postsById.get(postId);
    }

    public void removeItem(int position) {
        JSONObject removed = items.remove(position);
        JSONObject post = removed == null ? null : removed.optJSONObject("post");
        // The id entry is removed only if it still points to this exact object, so a later item
        // with the same id stays indexed.
        if (post != null && postsById.get(post.optLong("id")) == removed) {
            postsById.remove(post.optLong("id"));
        }
        // The removed position's page is dropped from the cache before the pager is notified.
        fragmentCache.remove(position);
        notifyDataSetChanged();
    }

    public void appendData(JSONObject jsonObject) {
        try {
            // check whether response is wrap in "response" key
            JSONObject detaulJSONObject = jsonObject;
            // Unwraps an optional response envelope, but keeps the outer object for rootJson.
            if (jsonObject != null && jsonObject.has("response")) {
                jsonObject = jsonObject.getJSONObject("response");
            }

            JSONArray itemArray = null;
            if (jsonObject.has("posts")) {
                JSONArray blogArray = jsonObject.getJSONArray("posts");
                itemArray = blogArray;
            } else if (jsonObject.has("items")) {
                itemArray = jsonObject.getJSONArray("items");
            }

            // A missing or empty list leaves items and rootJson unchanged; only the notify below
            // runs.
            if (itemArray != null && itemArray.length() > 0) {
                rootJson = detaulJSONObject;
                for (int i = 0; i < itemArray.length(); ++i) {
                    try {
                        JSONObject object = itemArray.getJSONObject(i);
                        // The item is added before its id is read, so an item without post.id
                        // still becomes a page but is not indexed.
                        items.add(object);
                        
                        Long postId = object.getJSONObject("post").getLong("id");
                        // A duplicate id replaces the earlier mapping, while both items stay in
                        // the list.
                        postsById.put(postId, object);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null argument, is printed, and the adapter is still
            // notified below.
            e.printStackTrace();
        }
        
        notifyDataSetChanged();
    }

    public Fragment getFragmentAt(int position) {
        return fragmentCache.get(position);
    }

    public Fragment getPage(int position) {
        return getFragmentAt(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        JSONObject postJson = items.get(position);
        if (postJson != null) {
            // Each call builds a new fragment from the item and the shared root response.
            return new PostDetailFragment(postJson, rootJson);
        } else {
            return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        fragmentCache.put(position, (Fragment) object);
        return object;

    }

}
