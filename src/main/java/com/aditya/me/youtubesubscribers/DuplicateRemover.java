/*
 * Reads one database list once and deletes each entry whose video id already appeared earlier in
 * that read, so the first entry read for each id survives. doInBackground only registers the
 * one-time read and returns. The deletions happen later in onDataChange, so the task ending says
 * nothing about them.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashSet;

//keeps the oldest entry of each video in the promoted list
public class DuplicateRemover extends AsyncTask<Void, Void, Void> {

    private String list;

    public DuplicateRemover(Context context) {
        this(context, "YouLinksPremium");
    }

    DuplicateRemover(Context context, String list) {
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FirebaseDatabase.getInstance().getReference(list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashSet<String> seen = new HashSet<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // HashSet.add returns false for an id already present, so for ids a, b, a the
                    // third entry is removed. Two entries with a null id count as duplicates too.
                    if (!seen.add(ds.getValue(ChannelData.class).getVideo_id()))
                        ds.getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return null;
    }
}
