/*
 * Fetches the interest domains from interests.api in the background and parses a status-200 reply
 * with Gson. It then fills InterestDomainActivity's list on the UI thread. It ends the
 * pull-to-refresh, hides the loading view, adds every domain flagged as default to the activity's
 * selectedDomains, and wires the next button to open RegisterActivity with the chosen ids.
 * onPostExecute iterates the list that doInBackground returns, which parseDomains never makes
 * null.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.InterestDomain;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InterestLoadTask extends AsyncTask<Object, Void, List<InterestDomain>> {
    final InterestDomainActivity activity;

    InterestLoadTask(InterestDomainActivity activity) {
        this.activity = activity;
    }

    private List<InterestDomain> loadDomains() {
        String jsonStr = ActivityUtils.requestApiNoRetry(this.activity, "interests.api");
        return parseDomains(jsonStr);
    }

    /**
     * Returns the parsed domains for a status-200 reply. A null string, any other status, or a
     * JSONException yields an empty list, so callers can loop without a null check.
     */
    private List<InterestDomain> parseDomains(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
                    // Only the domains array is re-serialised and handed to Gson; the TypeToken
                    // supplies the generic List<InterestDomain> type that a plain class literal
                    // cannot carry.
                    String domainsJsonStr = jsonObject.getJSONObject("response").getJSONArray(
                            "domains").toString();
                    return (List) new Gson().fromJson(domainsJsonStr,
                            new TypeToken<List<InterestDomain>>() {
                            }.getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList();
    }

    private void showDomains(List<InterestDomain> domains) {
        boolean hasDefault = false;
        this.activity.domainListView.onRefreshComplete();
        this.activity.loadingView.setVisibility(View.GONE);
        for (InterestDomain id : domains) {
            if (id.isDefaultDomain()) {
                this.activity.nextButton.setText("下一步");
                hasDefault = true;
                this.activity.selectedDomains.add(id.getId());
            }
        }
        if (!hasDefault) {
            this.activity.nextButton.setText("跳过");
        }
        this.activity.nextButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(InterestLoadTask.this.activity, RegisterActivity.class);
                intent.fillIn(InterestLoadTask.this.activity.getIntent(), Intent.FILL_IN_DATA);
                intent.putExtra("interests", TextUtils.join(",",
                        InterestLoadTask.this.activity.selectedDomains));
                intent.putExtra("interestssize", InterestLoadTask.this.activity.selectedDomains
                        .size());
                InterestLoadTask.this.activity.startActivity(intent);
            }
        });
        this.activity.nextButton.setVisibility(View.VISIBLE);
        this.activity.adapter.setData(domains);
        this.activity.adapter.notifyDataSetChanged();
        super.onPostExecute(domains);
    }

    private void updateDomains(List<InterestDomain> domains) {
        boolean hasDefault = false;
        for (InterestDomain id : domains) {
            if (id.isDefaultDomain()) {
                this.activity.nextButton.setText("下一步");
                hasDefault = true;
                this.activity.selectedDomains.add(id.getId());
            }
        }
        if (!hasDefault) {
            this.activity.nextButton.setText("跳过");
        }
        this.activity.nextButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(InterestLoadTask.this.activity, RegisterActivity.class);
                intent.fillIn(InterestLoadTask.this.activity.getIntent(), Intent.FILL_IN_DATA);
                intent.putExtra("interests", TextUtils.join(",",
                        InterestLoadTask.this.activity.selectedDomains));
                intent.putExtra("interestssize", InterestLoadTask.this.activity.selectedDomains
                        .size());
                InterestLoadTask.this.activity.startActivity(intent);
            }
        });
        this.activity.nextButton.setVisibility(View.VISIBLE);
    }

    protected final List<InterestDomain> doInBackground(Object[] params) {
        String jsonStr = ActivityUtils.requestApiNoRetry(this.activity, "interests.api");
        return parseDomains(jsonStr);
    }

    protected final void onPostExecute(List<InterestDomain> domains) {
        boolean hasDefault = false;
        // Ends the pull-to-refresh spinner and hides the first-load view before the list is
        // filled.
        this.activity.domainListView.onRefreshComplete();
        this.activity.loadingView.setVisibility(View.GONE);
        // Each default domain's id goes into selectedDomains. The label becomes 下一步 if any default
        // is found and 跳过 otherwise.
        for (InterestDomain id : domains) {
            if (id.isDefaultDomain()) {
                this.activity.nextButton.setText("下一步");
                hasDefault = true;
                this.activity.selectedDomains.add(id.getId());
            }
        }
        if (!hasDefault) {
            this.activity.nextButton.setText("跳过");
        }
        // The listener reads selectedDomains at click time, so choices made after loading are
        // included.
        this.activity.nextButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(InterestLoadTask.this.activity, RegisterActivity.class);
                // FILL_IN_DATA copies the data. Extras from the incoming intent, such as earlier
                // registration input, are copied as well.
                intent.fillIn(InterestLoadTask.this.activity.getIntent(), Intent.FILL_IN_DATA);
                // Ids are comma-joined, e.g. 3, 7 and 12 give "3,7,12" with interestssize 3.
                intent.putExtra("interests", TextUtils.join(",",
                        InterestLoadTask.this.activity.selectedDomains));
                intent.putExtra("interestssize", InterestLoadTask.this.activity.selectedDomains
                        .size());
                InterestLoadTask.this.activity.startActivity(intent);
            }
        });
        // The button is made visible only after its click listener is in place.
        this.activity.nextButton.setVisibility(View.VISIBLE);
        this.activity.adapter.setData(domains);
        this.activity.adapter.notifyDataSetChanged();
        // The adapter gets the full list, defaults included, and is redrawn.
        super.onPostExecute(domains);
    }
}
