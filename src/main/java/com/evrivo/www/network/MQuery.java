/*
 * Chained setters for views: each id(...) stores one selected view, and every later call acts on
 * that selection until the next id(...). Each setter checks the view's type first and skips a view
 * of the wrong type or a null one, so a wrong id fails silently. The two constructors choose where
 * ids are looked up, an activity or a root view, and set the context used for Glide and for new
 * requests. Every request factory returns a new object on the context.
 */
package com.evrivo.www.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * View helper: id(...) selects a view of the activity or of the root view, and the chained calls
 * act on it (a call on a view that is missing does nothing). okRequest() and request() start a
 * request that belongs to the same context.
 */
public class MQuery {
    private final Context context;
    /**
     * Each constructor sets only one of activity and root; id(int) searches whichever one is set.
     */
    private Activity activity;
    private View root;
    /**
     * The current selection, which every chained call shares; each id(...) replaces it.
     */
    private View view;

    public MQuery(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public MQuery(View root) {
        this.root = root;
        this.context = root.getContext();
    }

    public MQuery id(int id) {
        // findViewById returns null for an absent id, and the later calls then skip the view
        // instead of throwing.
        view = activity != null ? activity.findViewById(id) : root.findViewById(id);
        return this;
    }

    public MQuery id(View view) {
        this.view = view;
        return this;
    }

    public MQuery text(CharSequence text) {
        // instanceof is false for null, so a missing or non-text view is skipped; EditText and
        // Button subclass TextView and are covered.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public MQuery hint(CharSequence hint) {
        if (view instanceof TextView) {
            ((TextView) view).setHint(hint);
        }
        return this;
    }

    /** The colour itself (ARGB), not a colour resource. */
    public MQuery textColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /** Text size in sp. */
    public MQuery settextsise(float size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
        return this;
    }

    public CharSequence getText() {
        // Returns null when the selection is not a TextView, so callers that chain toString() need
        // the id to name one.
        return view instanceof TextView ? ((TextView) view).getText() : null;
    }

    public String getTirmText() {
        // Trims surrounding whitespace; for example, "  abc " gives "abc".
        return view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public MQuery clickable(boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }

    public MQuery enabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /** A drawable or colour resource. */
    public MQuery background(int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public MQuery backgroundColor(int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    /** Loads the picture at the url into the ImageView. */
    public MQuery image(String url) {
        if (view instanceof ImageView) {
            // Glide is tied to the stored context (the activity or the root view's) and loads the
            // picture asynchronously into the view.
            Glide.with(context).load(url).into((ImageView) view);
        }
        return this;
    }

    public MQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public MQuery checked(boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public boolean isChecked() {
        // Returns false both for an unchecked view and for a missing or non-Checkable one.
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    /**
     * The raw AdapterView cast needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public MQuery adapter(Adapter adapter) {
        if (view instanceof AdapterView) {
            ((AdapterView) view).setAdapter(adapter);
        }
        return this;
    }

    public MQuery itemClicked(AdapterView.OnItemClickListener listener) {
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(listener);
        }
        return this;
    }

    /** A form POST through OkHttp. */
    public OkhttpUtils okRequest() {
        // Each call makes a new OkhttpUtils, so the parameters and flag of one request do not
        // carry into the next.
        return new OkhttpUtils(context);
    }

    /** A form POST through Volley. */
    public NetAccess request() {
        return new NetAccess(context);
    }
}
