/*
 * For YouLinks and then YouLinksPremium, reads the whole list once and deletes every entry before
 * the last 100 in read order. doInBackground only registers the two one-time reads and returns.
 * The deletions come later, each in its own list's onDataChange, independently of the other list.
 */
package com.aditya.me.youtubesubscribers;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

//removes the entries older than the newest 100, which the app reads no more
public class NodeCleaner extends AsyncTask<Void, Void, Void> {

    public NodeCleaner(Context context) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (String list : new String[]{"YouLinks", "YouLinksPremium"}) {
            FirebaseDatabase.getInstance().getReference(list).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<DataSnapshot> all = new ArrayList<>();
                    for (DataSnapshot ds : dataSnapshot.getChildren())
                        all.add(ds);
                    // With 120 children this deletes positions 0 to 19 and keeps 20 to 119. With
                    // 100 or fewer, Math.max gives 0, the sublist is empty and nothing is deleted.
                    for (DataSnapshot ds : all.subList(0, Math.max(0, all.size() - 100)))
                        ds.getRef().removeValue();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        return null;
    }
}
