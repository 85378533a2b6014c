/*
 * Holds the changeable video page address and builds a video's thumbnail address by placing its id
 * between a fixed prefix and suffix.
 */
package com.aditya.me.youtubesubscribers;

public class Config {
    //the page doTask reads a video's title from
    public static String videoPage = "https://youtu.be/";

    public static String getThumb(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/0.jpg";
    }
}
