/*
 * Holds one video entry of the database lists: thumbnail URL, title and video id.
 */
package com.aditya.me.youtubesubscribers;

public class ChannelData {
    String imageURL, title, video_id;

    /**
     * Database reads build the object with this empty constructor and then fill its fields.
     */
    public ChannelData() {
    }

    public ChannelData(String imageURL, String title, String video_id) {
        this.imageURL = imageURL;
        this.title = title;
        this.video_id = video_id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_id() {
        return video_id;
    }
}
