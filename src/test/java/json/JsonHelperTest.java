/*
 * Checks a round trip through JsonHelper: posts parsed with the PostListTypeToken type are written
 * back with toJson and parsed again. Title, second tag name, first media url and first video id
 * must survive both passes.
 */
package json;

import static org.junit.Assert.assertEquals;

import br.com.obroria.timefly.main.PostListTypeToken;

import java.util.List;

import model.Post;

import org.junit.Test;

public class JsonHelperTest {

    @Test
    public void postsWrittenAsJsonReadBackWithTheirTagsMediaAndVideos() {
        String json = "[{\"title\":\"Trilhas\",\"tags\":[{\"name\":\"nav_musicas\"},{\"name\":\"1999\"}],"
                + "\"media\":[{\"title\":\"Abertura\",\"url\":\"https://example.com/a.mp3\"}],"
                + "\"videos\":[{\"id\":\"v1\",\"url\":\"https://example.com/v1\"}]}]";
        JsonHelper helper = new JsonHelper();
        List<Post> posts = helper.fromJson(json, new PostListTypeToken().type);
        // The asserts read this second parse, so any field toJson drops fails the test.
        List<Post> again = helper.fromJson(helper.toJson(posts), new PostListTypeToken().type);

        Post post = again.get(0);
        assertEquals("Trilhas", post.title);
        assertEquals("1999", post.tags.get(1).name);
        assertEquals("https://example.com/a.mp3", post.media.get(0).url);
        assertEquals("v1", post.videos.get(0).id);
    }
}
