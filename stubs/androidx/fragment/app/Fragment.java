package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, under the shrunk member names the app calls:
 * y_2 arguments, d0 sets them, E create, M resume, L pause, G destroy, k its activity, n its
 * context, V the "super was called" mark.
 */
public class Fragment {
    public Bundle y_2;
    public boolean V;
    FragmentActivity activity;

    public void d0(Bundle arguments) {
        y_2 = arguments;
    }

    public void E(Bundle savedInstanceState) {
        V = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void M() {
        V = true;
    }

    public void L() {
        V = true;
    }

    public void G() {
        V = true;
    }

    public final FragmentActivity k() {
        return activity;
    }

    public Context n() {
        return activity;
    }
}
