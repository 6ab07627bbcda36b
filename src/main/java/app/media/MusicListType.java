/*
 * Its type value lets MusicFragment parse the song argument as List<SongItem>.
 */
package app.media;

import java.util.List;

import model.SongItem;
import reflect.TypeCapture;

public final class MusicListType extends TypeCapture<List<SongItem>> {
}
