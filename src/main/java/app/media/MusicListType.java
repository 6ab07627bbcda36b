package app.media;

import java.util.List;

import model.SongItem;
import reflect.TypeReference;

public final class MusicListType extends TypeReference<List<SongItem>> {
}
