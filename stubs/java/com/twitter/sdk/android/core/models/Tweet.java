/*
 * Stand-in for Twitter Kit's Tweet model (not served here): only the type is used, as the item
 * type of timelines; the stand-in timeline never holds one.
 */
package com.twitter.sdk.android.core.models;

/**
 * A tweet. It carries no data in this build.
 */
public class Tweet {
}
