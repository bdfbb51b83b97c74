/*
 * Stand-in for Twitter Kit's TwitterException (not served here): the error handed to
 * Callback.failure. The stand-in timeline never fails, so nothing throws or passes it.
 */
package com.twitter.sdk.android.core;

/**
 * A failed request.
 */
public class TwitterException extends RuntimeException {
}
