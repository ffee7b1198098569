package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.valnoria.safedrink.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every field of the resource holders in app.res names a resource of its own type that the app's
 * resources hold and that loads: texts, colours, placeholder images, animator sets, fonts, sizes,
 * styles and layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceHoldersTest {
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final Resources res = context.getResources();

    private static List<Field> fields(Class<?> holder) {
        List<Field> out = new ArrayList<>();
        for (Field f : holder.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) out.add(f);
        }
        assertTrue(holder.getSimpleName() + " has fields", !out.isEmpty());
        return out;
    }

    private void check(Class<?> holder, String type, Loader loader) throws Exception {
        List<String> failures = new ArrayList<>();
        for (Field f : fields(holder)) {
            if (f.getName().startsWith("VIEW_")) continue;
            int id = f.getInt(null);
            try {
                assertEquals(type, res.getResourceTypeName(id));
                loader.load(id);
            } catch (Throwable t) {
                failures.add(holder.getSimpleName() + "." + f.getName() + ": " + t);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    interface Loader {
        void load(int id) throws Exception;
    }

    @Test
    public void stringsHaveText() throws Exception {
        check(StringRes.class, "string", id -> assertTrue(!res.getString(id).isEmpty()));
        assertEquals("Please wait 5 seconds before scanning again.",
                context.getString(StringRes.scan_wait_message, 5L));
    }

    @Test
    public void coloursTellStatesApart() throws Exception {
        check(ColorRes.class, "color", id -> ContextCompat.getColor(context, id));
        assertTrue(ContextCompat.getColor(context, ColorRes.selectedText)
                != ContextCompat.getColor(context, ColorRes.unselectedText));
        assertTrue(ContextCompat.getColor(context, ColorRes.buttonEnabledText)
                != ContextCompat.getColor(context, ColorRes.buttonDisabledText));
    }

    @Test
    public void drawablesLoad() throws Exception {
        check(DrawableRes.class, "drawable", id -> {
            Drawable d = ContextCompat.getDrawable(context, id);
            assertNotNull(d);
            assertTrue(d.getIntrinsicWidth() > 0);
        });
    }

    @Test
    public void animatorsAreSets() throws Exception {
        check(AnimatorIds.class, "animator",
                id -> assertTrue(AnimatorInflater.loadAnimator(context, id) instanceof AnimatorSet));
    }

    @Test
    public void fontsDimensStylesLayoutsAndIds() throws Exception {
        check(FontIds.class, "font", id -> assertNotNull(ResourcesCompat.getFont(context, id)));
        check(DimenIds.class, "dimen", id -> assertTrue(res.getDimensionPixelSize(id) > 0));
        check(StyleIds.class, "style", id -> context.getTheme().applyStyle(id, false));
        check(LayoutIds.class, "layout", id -> res.getLayout(id).close());
        check(ViewIds.class, "id", id -> assertNotNull(res.getResourceEntryName(id)));
    }
}
