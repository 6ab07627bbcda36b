/*
 * Checks the photo tab from end to end, and its bitmap transforms, under Robolectric with native
 * graphics so that decoded PNGs keep their real pixel colours. Each test writes solid-colour PNGs
 * into a temporary folder, passes their file URIs to the code under test, and tells which image
 * reached a view by sampling its centre pixel. The first test drives MainActivity into the photo
 * grid and then into the viewer. The second binds PhotoAdapter by hand before any layout, and the
 * third calls the crop and round transforms directly.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.tracks.transform.CropTransform;
import app.tracks.transform.RoundTransform;
import app.tracks.ui.PhotoAdapter;

import br.com.obroria.timefly.R;
import br.com.obroria.timefly.Waits;
import br.com.obroria.timefly.main.MainActivity;
import br.com.obroria.timefly.main.VisualActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import model.PhotoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Encodes a 40x40 bitmap filled with one colour as a lossless PNG in a new temp file and
     * returns its file: URI string, the form used as a url in the JSON posts and in PhotoItem.
     * TemporaryFolder removes the file after each test.
     */
    String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /**
     * For a 40x40 bitmap this samples (20, 20). It throws ClassCastException if the view holds
     * anything but a BitmapDrawable and NullPointerException if it holds nothing, so callers wait
     * for a drawable first.
     */
    static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void thePhotosLoadIntoTheGridAndATapOpensTheViewerOnThatPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores a birth date under the preferences name and key the app reads, and commits it
        // before MainActivity is built.
        context.getSharedPreferences("configGeral", 0).edit().putString("dataNascimento", "1/1/1989").commit();
        // One post tagged nav_fotos, 1999 and desenhos carries the two photos. Red comes first and
        // blue second, so the colours show whether grid order follows media order.
        String posts = "[{\"title\":\"Fotos\",\"tags\":[{\"name\":\"nav_fotos\"},{\"name\":\"1999\"},{\"name\":\"desenhos\"}],"
                + "\"media\":[{\"title\":\"a\",\"url\":\"" + photo(Color.RED) + "\"},{\"title\":\"b\",\"url\":\""
                + photo(Color.BLUE) + "\"}],\"videos\":[]}]";
        Intent intent = new Intent(context, MainActivity.class).putExtra("jsonObjPostagems", posts)
                .putExtra("anoEscolhido", "1999").putExtra("temaEscolhido", "Desenhos").putExtra("temaSemFormatacao", "desenhos");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Waits.until(() -> activity.findViewById(R.id.recycler_viewFotos) != null);

        // The header is expected to join the lower-case theme and the year.
        assertEquals("desenhos de 1999", ((TextView) activity.findViewById(R.id.tvTemaAtualFoto)).getText().toString());
        // The cells are read from the recycler's first child. A count of 2 matches the two media
        // entries of the post.
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler_viewFotos)).getChildAt(0);
        assertEquals(2, grid.getChildCount());
        ImageView first = (ImageView) grid.getChildAt(0);
        ImageView second = (ImageView) grid.getChildAt(1);
        Waits.until(() -> first.getDrawable() != null && second.getDrawable() != null);
        assertEquals(Color.RED, centre(first));
        assertEquals(Color.BLUE, centre(second));

        // Tapping the blue cell must start VisualActivity. That started intent is then replayed
        // into a real VisualActivity to check that the viewer opens on the tapped photo, not on
        // the first one.
        second.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisualActivity.class.getName(), viewer.getComponent().getClassName());
        VisualActivity visual = Robolectric.buildActivity(VisualActivity.class, viewer).setup().get();
        Waits.until(() -> visual.photoView.getDrawable() != null);
        assertEquals(Color.BLUE, centre(visual.photoView));
    }

    @Test
    public void aPhotoDecodedBeforeTheGridsLayoutIsCroppedAndRoundedAtItsCell() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhotoAdapter adapter = new PhotoAdapter(context, List.of(new PhotoItem(photo(Color.RED))));
        PhotoAdapter.PhotoHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Blocks until an empty task on Glide.EXECUTOR has run and then idles the main looper, so
        // the load is handled while the cell still has no size.
        Glide.EXECUTOR.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        // Only this layout gives the cell its 320x200 size. The asserts require the shown bitmap
        // to take the cell's size, not the 40x40 source size.
        holder.imageView.layout(0, 0, 320, 200);
        Waits.until(() -> holder.imageView.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // A fully transparent top-left pixel shows that the corners were rounded at the final
        // size.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, centre(holder.imageView));
    }

    @Test
    public void photosAreCroppedToTheViewAndTheirCornersRounded() {
        // A 200x100 strip: red in columns 0 to 49, blue in columns 150 to 199, and green in the
        // middle 100 columns.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                wide.setPixel(x, y, Color.RED);
                wide.setPixel(199 - x, y, Color.BLUE);
            }
        }
        Bitmap cropped = new CropTransform().transform(wide, 50, 50);
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        // Green at columns 1 and 48 shows that both side bands were cut off. A centre crop fits
        // this: scaling the height from 100 to 50 halves the width to 100, and the middle 50
        // columns come from source columns 50 to 149, all green.
        assertEquals(Color.GREEN, cropped.getPixel(1, 25));
        assertEquals(Color.GREEN, cropped.getPixel(48, 25));

        // The corner pixel becomes transparent while the centre keeps its colour.
        Bitmap rounded = new RoundTransform().transform(cropped, 50, 50);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.GREEN, rounded.getPixel(25, 25));
    }
}
