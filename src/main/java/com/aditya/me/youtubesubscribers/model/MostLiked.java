/*
 * Holds a video id, its title and a counter for one database entry. The empty constructor lets
 * database reads create the object before its fields are set.
 */
package com.aditya.me.youtubesubscribers.model;

public class MostLiked {
    String vid, title;
    int counter;

    public MostLiked() {
    }

    public MostLiked(String vid, String title, int counter) {
        this.vid = vid;
        this.title = title;
        this.counter = counter;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public int getCounter() {
        return counter;
    }
}
