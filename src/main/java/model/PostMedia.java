package model;

/** A song or photo of a post. */
public class PostMedia {
    public String title;
    public String url;
}
