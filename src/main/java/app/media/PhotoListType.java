/*
 * Its type value lets PhotoFragment parse the photo argument as List<PhotoItem>.
 */
package app.media;

import java.util.List;

import model.PhotoItem;
import reflect.TypeCapture;

public final class PhotoListType extends TypeCapture<List<PhotoItem>> {
}
