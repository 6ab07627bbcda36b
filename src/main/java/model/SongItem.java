/*
 * A song with title, description and address; getArtistName returns the description, and
 * getCoverUrl returns imageUrl, which the constructor leaves null.
 */
package model;

public class SongItem {
    public String title;
    public String description;
    public String url;
    public String imageUrl;

    public SongItem(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return description;
    }

    public String getCoverUrl() {
        return imageUrl;
    }
}
