package com.evrivo.www;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the home, search and goods list screens share: reading the lists and pop-ups they show. */
public final class HomeTests {

    private HomeTests() {
    }

    /** The texts of the text views of that id, without the blank the goods titles start with. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString().replace("　", ""));
            }
        }
        return out;
    }

    /** The view of that id showing that text. */
    public static View withText(View root, int id, String text) {
        for (View v : views(root, id)) {
            if (((TextView) v).getText().toString().replace("　", "").equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    public static List<View> views(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** A view of that id in a shown pop-up window, or null. */
    public static View popUp(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown() && root.getParent() != null) {
                return v;
            }
        }
        return null;
    }

    /** Measures and lays out a view at that size, as a window would: a list then binds the rows that fit. */
    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The text of the app's last toast (utils.T shows it in a view of its own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }
}
