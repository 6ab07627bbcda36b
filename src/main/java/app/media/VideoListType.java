/*
 * Its type value lets VideoFragment parse the video argument as List<VideoItem>.
 */
package app.media;

import java.util.List;

import model.VideoItem;
import reflect.TypeCapture;

public final class VideoListType extends TypeCapture<List<VideoItem>> {
}
