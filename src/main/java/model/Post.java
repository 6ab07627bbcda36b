package model;

import java.util.List;

/** A post of the content file: its title, tags (tab, year, theme), media and videos. */
public class Post {
    public String title;
    public List<TagItem> tags;
    public List<PostMedia> media;
    public List<VideoItem> videos;
}
