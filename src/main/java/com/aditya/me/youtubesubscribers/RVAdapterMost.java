/*
 * Behaves exactly as ChannelAdapter; it overrides nothing and adds no members.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;

import java.util.ArrayList;

public class RVAdapterMost extends ChannelAdapter {
    public RVAdapterMost(Context context, ArrayList<ChannelData> list) {
        super(context, list);
    }
}
