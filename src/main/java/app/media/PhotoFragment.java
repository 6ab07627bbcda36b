/*
 * Shows a staggered grid of photos parsed from the JSON argument, titled with the theme and year
 * also passed as arguments, with a banner ad below. newInstance writes the three argument keys
 * that onCreate reads back, so the two must stay in step. Without arguments the list stays empty
 * and both strings stay empty.
 */
package app.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.tracks.ui.PhotoAdapter;
import br.com.obroria.timefly.R;
import json.JsonHelper;
import model.PhotoItem;

public class PhotoFragment extends Fragment {

    public RecyclerView photoList;
    public TextView themeLabel;
    public View photosView;

    public List<PhotoItem> photos = new ArrayList<>();
    public JsonHelper gson = new JsonHelper();
    public AdRequest adRequest;

    /**
     * These empty defaults remain when the fragment has no arguments, so the label then reads just
     * " de ".
     */
    public String theme = "";
    public String year = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            photos = gson.fromJson(
                arguments.getString("fragBundle"),
                new PhotoListType().type
            );
            theme = arguments.getString("fragTema");
            year = arguments.getString("fragAno");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        photosView = inflater.inflate(R.layout.fragment_fotos, container, false);
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = new AdRequest(builder);

        themeLabel = photosView.findViewById(R.id.tvTemaAtualFoto);
        photoList = photosView.findViewById(R.id.recycler_viewFotos);

        photoList.setLayoutManager(new StaggeredGridLayoutManager());
        photoList.setAdapter(new PhotoAdapter(getContext(), photos));

        themeLabel.setText(theme + " de " + year);
        ((AdView) photosView.findViewById(R.id.advNavFotos)).loadAd(adRequest);

        return photosView;
    }

    /**
     * Factory that stores the photos JSON, theme and year under the keys onCreate reads; the
     * fragment itself is built with the no-argument constructor that fragments require.
     */
    public static PhotoFragment newInstance(
            String photosJson, String theme, String year
    ) {
        PhotoFragment fragment = new PhotoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fragBundle", photosJson);
        bundle.putString("fragTema", theme);
        bundle.putString("fragAno", year);

        fragment.setArguments(bundle);

        return fragment;
    }
}
