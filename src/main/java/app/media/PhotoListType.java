package app.media;

import java.util.List;

import model.PhotoItem;
import reflect.TypeReference;

public final class PhotoListType extends TypeReference<List<PhotoItem>> {
}
