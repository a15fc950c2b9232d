// Stand-in for the Sina Weibo SDK (not served; Weibo sharing is not rebuilt here): the common
// type of the pieces of a Weibo message (text, image, music), which WeiboMessage.mediaObject and
// WeiboMultiMessage.mediaObject hold.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
