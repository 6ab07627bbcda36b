/*
 * A photo, held only as its address, read through getUrl.
 */
package model;

public class PhotoItem {
    public String url;

    public PhotoItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
