/*
 * Empty abstract base; subclasses inherit the PostApi path constants through it.
 */
package com.quarorix.android.post;

public abstract class PostApiBase implements PostApi {
}
