/*
 * Runs DuplicateRemover's removal on the YouLinks list rather than its default YouLinksPremium.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;

//keeps the oldest entry of each video in the normal list
public class DuplicateRemoverNormal extends DuplicateRemover {
    public DuplicateRemoverNormal(Context context) {
        super(context, "YouLinks");
    }
}
