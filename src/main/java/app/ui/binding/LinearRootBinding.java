/*
 * Wraps a root view that must be a LinearLayout; no children are looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

public final class LinearRootBinding {
  private final LinearLayout root;

  private LinearRootBinding(LinearLayout root) {
    this.root = root;
  }

  public static LinearRootBinding bind(View rootView) {
    // Null is rejected explicitly before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinearRootBinding((LinearLayout) rootView);
  }
}
