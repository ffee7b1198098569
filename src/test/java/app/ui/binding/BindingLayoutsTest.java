package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.valnoria.safedrink.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res.LayoutIds;

/**
 * Every view binding in app.ui.binding that is built inflates its own layout and binds it: each id
 * it looks up is there, with the view class it casts to, and the root has the binding's root type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
    // Bindings with no inflate(): the layout their include points at.
    private static final Map<String, Integer> BIND_ONLY = Map.of(
            "ConstraintImageBinding", LayoutIds.constraint_image,
            "ImageFrameBinding", LayoutIds.image_frame,
            "PairRowBinding", LayoutIds.pair_row,
            "LinearRootBinding", LayoutIds.linear_root);

    private static List<Class<?>> bindingClasses() throws Exception {
        File dir = new File(System.getProperty("basedir", System.getProperty("user.dir")),
                "target/classes/app/ui/binding");
        List<Class<?>> out = new ArrayList<>();
        for (String name : dir.list()) {
            if (name.endsWith(".class") && !name.contains("$")) {
                out.add(Class.forName("app.ui.binding." + name.replace(".class", "")));
            }
        }
        return out;
    }

    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<Class<?>> classes = bindingClasses();
        assertTrue("bindings found: " + classes.size(), classes.size() >= 60);
        List<String> failures = new ArrayList<>();
        for (Class<?> c : classes) {
            try {
                Object binding;
                Method inflate = null;
                try {
                    inflate = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                } catch (NoSuchMethodException ignored) {
                    // bind-only
                }
                if (inflate != null) {
                    binding = inflate.invoke(null, inflater, null, false);
                } else {
                    Integer layout = BIND_ONLY.get(c.getSimpleName());
                    assertNotNull("no layout known for " + c.getSimpleName(), layout);
                    View root = inflater.inflate(layout, null, false);
                    binding = c.getMethod("bind", View.class).invoke(null, root);
                }
                assertNotNull(binding);
            } catch (Throwable t) {
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                failures.add(c.getSimpleName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
