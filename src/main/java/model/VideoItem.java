package model;

/**
 * A video: id is the post's video id, url its address (a stream once extracted), youtubeUrl
 * the page it came from; name, title and theme are what the videos tab shows.
 */
public class VideoItem {
    public String id;
    public String url;
    public String title;
    public String name;
    public String theme;
    public String youtubeUrl;

    public VideoItem(String name, String title, String url, String theme, String youtubeUrl) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.theme = theme;
        this.youtubeUrl = youtubeUrl;
    }
}
