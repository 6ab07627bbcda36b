package app.media;

import java.util.List;

import model.VideoItem;
import reflect.TypeReference;

public final class VideoListType extends TypeReference<List<VideoItem>> {
}
