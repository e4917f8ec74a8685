// Stand-in for a phone: what the screen shows (the windows of the app in front, their views and
// texts), found by id name, and saved as a picture.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

final class Screen {
    /** One window of the app in front: the activity's own, a dialog, a popup. */
    static final class Win {
        final View root;
        final WindowManager.LayoutParams params;
        final String kind;

        Win(View root, WindowManager.LayoutParams params, String kind) {
            this.root = root;
            this.params = params;
            this.kind = kind;
        }
    }

    private final Context app;

    Screen(Context app) {
        this.app = app;
    }

    /** The windows of the activity in front, bottom first (the activity's own window first). */
    List<Win> windows(Activity fg) {
        List<Win> out = new ArrayList<Win>();
        // With the phone's own app or the home screen in front there is no activity, so the list
        // is empty and nothing of that other app is shown, unlike a real screen.
        if (fg == null) return out;
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        List<View> views = new ArrayList<View>(wmg.getWindowViews());
        List<WindowManager.LayoutParams> params =
                new ArrayList<WindowManager.LayoutParams>(ReflectionHelpers.<List<WindowManager.LayoutParams>>getField(wmg, "mParams"));
        View decor = fg.getWindow().peekDecorView();
        if (decor != null) out.add(new Win(decor, fg.getWindow().getAttributes(), "activity"));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v == decor || v.getVisibility() != View.VISIBLE) continue;
            // Only windows whose context leads back to the front activity count: a window made
            // from the application's context, which a phone would still show, is left out here.
            if (owner(v.getContext()) != fg) continue;
            Dialog d = dialogOf(v);
            out.add(new Win(v, i < params.size() ? params.get(i) : null, d != null ? "dialog" : "popup"));
        }
        return out;
    }

    static Activity owner(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The dialog whose window this is, or null. */
    static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Window w = d.getWindow();
            if (w != null && w.peekDecorView() == root) return d;
        }
        return null;
    }

    /** The id's number: the app's ids first, then the framework's ("android:button1" names the latter). */
    int idOf(String name) {
        Resources r = app.getResources();
        if (name.startsWith("android:")) {
            return r.getIdentifier(name.substring(8).replace("id/", ""), "id", "android");
        }
        int id = r.getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : r.getIdentifier(name, "id", "android");
    }

    String nameOf(int id) {
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            Resources r = app.getResources();
            String pkg = r.getResourcePackageName(id);
            String n = r.getResourceEntryName(id);
            return "android".equals(pkg) ? "android:" + n : n;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The first shown view with that id, topmost window first, on-screen ones before scrolled-away ones. */
    View find(Activity fg, int id) {
        List<Win> ws = windows(fg);
        View hidden = null;
        for (int i = ws.size() - 1; i >= 0; i--) {
            List<View> all = new ArrayList<View>();
            collect(ws.get(i).root, id, all);
            for (View v : all) {
                if (!v.isShown()) continue;
                if (onScreen(v)) return v;
                if (hidden == null) hidden = v;
            }
        }
        return hidden;
    }

    /** A view of that id exists in the windows but is not shown. */
    boolean existsHidden(Activity fg, int id) {
        for (Win w : windows(fg)) {
            List<View> all = new ArrayList<View>();
            collect(w.root, id, all);
            if (!all.isEmpty()) return true;
        }
        return false;
    }

    private static void collect(View v, int id, List<View> into) {
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, into);
        }
    }

    static boolean onScreen(View v) {
        Rect r = new Rect();
        return v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r) && !r.isEmpty();
    }

    /** Prints the windows of the activity in front with their shown views. */
    void print(Activity fg, StringBuilder sb) {
        for (Win w : windows(fg)) {
            if (w.kind.equals("activity")) {
                sb.append("activity: ").append(fg.getClass().getName()).append('\n');
            } else {
                Dialog d = dialogOf(w.root);
                sb.append(w.kind).append(':');
                if (d != null) sb.append(' ').append(d.getClass().getSimpleName());
                sb.append('\n');
            }
            printView(w.root, 1, sb);
        }
    }

    private void printView(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String line = describe(v);
        int childDepth = depth;
        if (line != null) {
            indent(sb, depth).append(line).append('\n');
            childDepth = depth + 1;
        }
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        boolean list = v instanceof RecyclerView || v instanceof AdapterView;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (list && c.getVisibility() == View.VISIBLE) {
                int pos = position(v, c);
                indent(sb, childDepth).append("row ").append(pos).append(':').append('\n');
                printView(c, childDepth + 1, sb);
            } else {
                printView(c, childDepth, sb);
            }
        }
    }

    private static int position(View list, View child) {
        if (list instanceof RecyclerView) return ((RecyclerView) list).getChildAdapterPosition(child);
        return ((AdapterView<?>) list).getPositionForView(child);
    }

    private static StringBuilder indent(StringBuilder sb, int depth) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        return sb;
    }

    /** One line for a view worth showing (an id or a text), or null. */
    String describe(View v) {
        String id = nameOf(v.getId());
        StringBuilder sb = new StringBuilder();
        if (id != null) sb.append('#').append(id).append(' ');
        sb.append(typeName(v));
        // an id is worth showing on what a user can see or touch, not on a bare container
        boolean worth = id != null && (!(v instanceof ViewGroup) || v.isClickable()
                || v instanceof RecyclerView || v instanceof AdapterView);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(oneLine(text)).append('"');
                worth = true;
            } else if (v instanceof EditText) {
                sb.append(" \"\"");
            }
            if (v instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
                sb.append(" hint \"").append(oneLine(t.getHint())).append('"');
                worth = true;
            }
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            sb.append(" (").append(a == null ? 0 : a.getItemCount()).append(" rows)");
        } else if (v instanceof AdapterView) {
            sb.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
        }
        if (!v.isEnabled()) sb.append(" (disabled)");
        if (id != null && !onScreen(v)) sb.append(" (off screen)");
        return worth ? sb.toString() : null;
    }

    static String typeName(View v) {
        String n = v.getClass().getSimpleName();
        if (n.isEmpty()) n = v.getClass().getSuperclass().getSimpleName();
        if (n.startsWith("AppCompat")) n = n.substring("AppCompat".length());
        if (v instanceof ImageView && !(n.contains("Image"))) n = n + "(image)";
        return n;
    }

    static String oneLine(CharSequence s) {
        return s.toString().replace("\n", "\\n");
    }

    /** The text a toast shows. */
    static String toastText(Toast t) {
        Object sh = shadowOf(t);
        String text = ReflectionHelpers.getField(sh, "text");
        if (text != null) return text;
        View v = t.getView();
        StringBuilder sb = new StringBuilder();
        if (v != null) texts(v, sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /** Draws the windows of the activity in front into a PNG. */
    void shot(Activity fg, String file) throws IOException {
        List<Win> ws = windows(fg);
        View base = ws.isEmpty() ? null : ws.get(0).root;
        int w = base != null && base.getWidth() > 0 ? base.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = base != null && base.getHeight() > 0 ? base.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // The picture holds these windows only, on black: the status and navigation bars a phone
        // draws around the app are not in it.
        c.drawColor(Color.BLACK);
        for (Win win : ws) {
            View v = win.root;
            if (v.getWidth() == 0 || v.getHeight() == 0) continue;
            WindowManager.LayoutParams lp = win.params;
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                c.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
            }
            Rect at = new Rect(0, 0, v.getWidth(), v.getHeight());
            if (!win.kind.equals("activity") && lp != null) {
                Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, v.getWidth(), v.getHeight(),
                        new Rect(0, 0, w, h), lp.x, lp.y, at, v.getLayoutDirection());
            }
            int save = c.save();
            c.translate(at.left, at.top);
            v.draw(c);
            c.restoreToCount(save);
        }
        OutputStream os = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
    }
}
