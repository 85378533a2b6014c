/*
 * Inherits everything from ChannelAdapter and adds or changes nothing.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;

import java.util.ArrayList;

public class RVAdapter extends ChannelAdapter {
    public RVAdapter(Context context, ArrayList<ChannelData> list) {
        super(context, list);
    }
}
