/*
 * Acts as the entry point for an intent whose data URI carries a target address in the r query
 * parameter. It loads saved account and message state, parses that address, and maps its path or
 * host to a target screen with extras. It then starts that target, except when no auth token is
 * stored and the target is the tab home; in that case it parks the URI on the application and
 * opens HomeActivity. The activity finishes right after, so it does not stay on the back stack.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.UrlEncodeUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class AppEntryActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // State is loaded first because the blog lookup and token check below read VisitorInfo.
        AccountDb.loadVisitorInfo(this);
        VisitorInfo.initMessageInfo(AccountDb.getMessageJson(this));
        String urlStr = getIntent().getData().getQueryParameter("r");
        String redirectStr = "redirect:" + urlStr;
        boolean shouldHome = false;
        URL url = null;
        try
        {
            url = new URL(urlStr);
        }
        catch (MalformedURLException e)
        {
        }
        Intent home = null;
        // An address that does not parse falls back to the site root, whose path gives a single
        // segment and so reaches the host branch.
        if (url == null)
        {
            try
            {
                url = new URL("http://www.quarorix.com");
            }
            catch (MalformedURLException e)
            {
            }
        }
        // Only the leading slash is dropped before splitting; for example, /blog/abc gives [blog,
        // abc], while / gives one empty segment.
        List<String> segs = Arrays.asList(url.getPath().replaceFirst("/", "").split("/"));
        if (segs != null && segs.size() >= 2)
        {
            String seg0 = segs.get(0);
            if ("blog".equals(seg0))
            {
                home = new Intent(AppEntryActivity.this, TabHomeActivity.class);
                home.putExtra("blogDomain", segs.get(1) + ".quarorix.com");
                home.putExtra("appentryindex", 2);
                
                // i ends at the position of the first own blog whose name equals the second
                // segment, or at the array length when none matches; for example, blogs named a
                // and b with segment b give i = 1.
                final BlogInfo[] blogs = VisitorInfo.getBlogInfos();
                int i = 0;
                if (blogs != null)
                {
                    for (BlogInfo blog : blogs)
                    {
                        if (segs.get(1).equals(blog.getBlogName()))
                            break;
                        i++;
                    }
                }
                // A blog the visitor does not own opens its blog home instead of the tab home and
                // does not request the home fallback.
                if (blogs == null || i >= blogs.length)
                {
                    home = new Intent(AppEntryActivity.this, BlogHomeActivity.class);
                    home.putExtra("blogDomain", segs.get(1) + ".quarorix.com");
                }
                else
                {
                    home.putExtra("selIndex", i);
                    shouldHome = true;
                }
            }
            else if ("post".equals(seg0))
            {
                home = new Intent(AppEntryActivity.this, PostDetailActivity.class);
                // The full address string is passed on, not just the segments.
                home.putExtra("url", urlStr);
            }
            else if ("tag".equals(seg0))
            {
                home = new Intent(AppEntryActivity.this, TagDetailHomeActivity.class);
                // Tag names arrive URL-encoded in the path, so they are decoded before use.
                home.putExtra("tagName", UrlEncodeUtils.urlDecode(segs.get(1)));
            }
            else
            {
                home = new Intent(AppEntryActivity.this, TabHomeActivity.class);
                home.putExtra("appentryindex", 0);
                shouldHome = true;
            }
        }
        else
        {
            String host = url.getHost();
            if ("www.quarorix.com".equals(host))
            {
                home = new Intent(AppEntryActivity.this, TabHomeActivity.class);
                home.putExtra("appentryindex", 0);
                // Only selection paths on the main host can leave the tab home; every other
                // main-host path keeps it and sets shouldHome.
                if (url.getPath().startsWith("/selection"))
                {
                    // The whole query is decoded before it is split on & and =, so pairs are found
                    // in the decoded text, and a pair without exactly one = is skipped.
                    String query = UrlEncodeUtils.urlDecode(url.getQuery());
                    if (!TextUtils.isEmpty(query))
                    {
                        String[] params = query.split("&");
                        int type = -1;
                        String id = null;
                        for (String p : params)
                        {
                            String[] kv = p.split("=");
                            if (kv != null && kv.length == 2)
                            {
                                if ("id".equalsIgnoreCase(kv[0]))
                                {
                                    id = kv[1];
                                }
                                else if ("type".equalsIgnoreCase(kv[0]))
                                {
                                    try
                                    {
                                        // A non-numeric type resets to -1, and like a missing id
                                        // this keeps the tab home. For example, id=12&type=3 opens
                                        // the selection with id 12 and type 3, while type=x does
                                        // not.
                                        type = Integer.parseInt(kv[1]);
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        type = -1;
                                    }
                                }
                            }
                        }
                        if (id == null || type == -1)
                        {
                            shouldHome = true;
                        }
                        else
                        {
                            home =  new Intent(this, SelectionActivity.class);
                            home.putExtra("id", id);
                            home.putExtra("type", type);
                            home.putExtra("seq", (String) null);
                        }
                    }
                    else
                    {
                        shouldHome = true;
                    }
                }
                else
                {
                    shouldHome = true;
                }
            }
            else
            {
                // Any other host is taken as a blog domain.
                home = new Intent(AppEntryActivity.this, BlogHomeActivity.class);
                home.putExtra("blogDomain", host);
            }
        }
        // With a stored token, the chosen target opens as is and an init runnable runs on a new
        // thread. Without one, only shouldHome targets are swapped for HomeActivity, and other
        // targets still open directly.
        boolean tokenExist = !TextUtils.isEmpty(VisitorInfo.getXauthToken());
        if (tokenExist)
        {
            ActivityUtils.tokenRestored = true;
            new Thread(new AppEntryInitRunnable(this)).start();
        }
        else if(shouldHome)
        {
            QuarorixApplication.getInstance().setPendingUri(getIntent().getData());
            home = new Intent(AppEntryActivity.this, HomeActivity.class);
        }
        startActivity(home);

        finish();
    }
}
