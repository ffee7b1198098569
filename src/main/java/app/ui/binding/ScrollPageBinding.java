/*
 * Binds the scrollPage layout, whose root is a ScrollView. inflate creates the layout and bind
 * looks up eighteen required children: four titles, a header and a footer image, three
 * LinearLayouts, a RelativeLayout and eight body TextViews. The private constructor then stores
 * them. There are no nested bindings or alias fields, so each view has exactly one field. The
 * first missing child, in lookup order, ends binding with a NullPointerException that names its
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * Final, with a private constructor, so bind and inflate are the only ways to get an instance. All
 * fields are final.
 */
public final class ScrollPageBinding {
  /**
   * bind casts rootView to ScrollView, so the layout's top element must be a ScrollView. Every
   * view bound here is found beneath that root.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final TextView scrollQuickStartTitle1;

  @NonNull
  public final TextView scrollQuickStartTitle2;

  @NonNull
  public final TextView scrollQuickStartTitle3;

  @NonNull
  public final TextView scrollQuickStartTitle4;

  @NonNull
  public final ImageView scrollQuickStartHeaderImage;

  @NonNull
  public final ImageView scrollQuickStartFooterImage;

  /**
   * The numbered suffixes are not in numeric order here (4, then 2, then 3). The fields, the
   * constructor parameters and the lookups in bind all use this same order, which keeps them
   * matched.
   */
  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RelativeLayout quickStartBox2;

  /**
   * The body fields are declared in the order 10, 6, 7, 9, 2, 3, 5, 8. That order, not the
   * numbers, is what the constructor call in bind depends on.
   */
  @NonNull
  public final TextView scrollQuickStartBody10;

  @NonNull
  public final TextView scrollQuickStartBody6;

  @NonNull
  public final TextView scrollQuickStartBody7;

  @NonNull
  public final TextView scrollQuickStartBody9;

  @NonNull
  public final TextView scrollQuickStartBody2;

  @NonNull
  public final TextView scrollQuickStartBody3;

  @NonNull
  public final TextView scrollQuickStartBody5;

  @NonNull
  public final TextView scrollQuickStartBody8;

  /**
   * The eight body TextViews are neighbouring parameters of one type, as are the four titles. The
   * call in bind must list them in exactly this order, because a swap compiles and silently stores
   * a label under another label's name.
   */
  private ScrollPageBinding(@NonNull ScrollView rootView, @NonNull TextView scrollQuickStartTitle1,
      @NonNull TextView scrollQuickStartTitle2, @NonNull TextView scrollQuickStartTitle3,
      @NonNull TextView scrollQuickStartTitle4, @NonNull ImageView scrollQuickStartHeaderImage,
      @NonNull ImageView scrollQuickStartFooterImage, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull RelativeLayout quickStartBox2, @NonNull TextView scrollQuickStartBody10,
      @NonNull TextView scrollQuickStartBody6, @NonNull TextView scrollQuickStartBody7,
      @NonNull TextView scrollQuickStartBody9, @NonNull TextView scrollQuickStartBody2,
      @NonNull TextView scrollQuickStartBody3, @NonNull TextView scrollQuickStartBody5,
      @NonNull TextView scrollQuickStartBody8) {
    this.root = rootView;
    this.scrollQuickStartTitle1 = scrollQuickStartTitle1;
    this.scrollQuickStartTitle2 = scrollQuickStartTitle2;
    this.scrollQuickStartTitle3 = scrollQuickStartTitle3;
    this.scrollQuickStartTitle4 = scrollQuickStartTitle4;
    this.scrollQuickStartHeaderImage = scrollQuickStartHeaderImage;
    this.scrollQuickStartFooterImage = scrollQuickStartFooterImage;
    this.linearLayout4 = linearLayout4;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.quickStartBox2 = quickStartBox2;
    this.scrollQuickStartBody10 = scrollQuickStartBody10;
    this.scrollQuickStartBody6 = scrollQuickStartBody6;
    this.scrollQuickStartBody7 = scrollQuickStartBody7;
    this.scrollQuickStartBody9 = scrollQuickStartBody9;
    this.scrollQuickStartBody2 = scrollQuickStartBody2;
    this.scrollQuickStartBody3 = scrollQuickStartBody3;
    this.scrollQuickStartBody5 = scrollQuickStartBody5;
    this.scrollQuickStartBody8 = scrollQuickStartBody8;
  }

  /**
   * Returns the ScrollView root that bind received.
   */
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so bind gets the ScrollView itself rather than the
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.scrollPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollPageBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    // For example, if scrollQuickStartTitle3 and scrollQuickStartBody6 are both absent, the break
    // happens at Title3 with id still set to it. The message names only Title3.
    missingId: {
      id = ViewIds.scrollQuickStartTitle1;
      TextView scrollQuickStartTitle1 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartTitle1 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartTitle2;
      TextView scrollQuickStartTitle2 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartTitle2 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartTitle3;
      TextView scrollQuickStartTitle3 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartTitle3 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartTitle4;
      TextView scrollQuickStartTitle4 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartTitle4 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartHeaderImage;
      ImageView scrollQuickStartHeaderImage = (ImageView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartHeaderImage == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartFooterImage;
      ImageView scrollQuickStartFooterImage = (ImageView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartFooterImage == null) {
        break missingId;
      }

      // The three LinearLayouts are looked up as 4, 2, 3, matching the field and parameter order.
      // Reordering them here alone would change which missing ID gets reported first.
      id = ViewIds.linearLayout4;
      LinearLayout linearLayout4 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = ViewIds.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ViewIds.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findView(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = ViewIds.quickStartBox2;
      RelativeLayout quickStartBox2 = (RelativeLayout) ViewFinder.findView(rootView, id);
      if (quickStartBox2 == null) {
        break missingId;
      }

      // From here on, each lookup's cast assumes a TextView. Any other widget type under these IDs
      // throws ClassCastException instead of the missing-view message.
      id = ViewIds.scrollQuickStartBody10;
      TextView scrollQuickStartBody10 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody10 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody6;
      TextView scrollQuickStartBody6 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody6 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody7;
      TextView scrollQuickStartBody7 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody7 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody9;
      TextView scrollQuickStartBody9 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody9 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody2;
      TextView scrollQuickStartBody2 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody2 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody3;
      TextView scrollQuickStartBody3 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody3 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody5;
      TextView scrollQuickStartBody5 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody5 == null) {
        break missingId;
      }

      id = ViewIds.scrollQuickStartBody8;
      TextView scrollQuickStartBody8 = (TextView) ViewFinder.findView(rootView, id);
      if (scrollQuickStartBody8 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all eighteen children are found. A different
      // root type throws ClassCastException here.
      return new ScrollPageBinding((ScrollView) rootView, scrollQuickStartTitle1,
          scrollQuickStartTitle2, scrollQuickStartTitle3, scrollQuickStartTitle4,
          scrollQuickStartHeaderImage, scrollQuickStartFooterImage, linearLayout4, linearLayout2,
          linearLayout3, quickStartBox2, scrollQuickStartBody10, scrollQuickStartBody6,
          scrollQuickStartBody7, scrollQuickStartBody9, scrollQuickStartBody2,
          scrollQuickStartBody3, scrollQuickStartBody5, scrollQuickStartBody8);
    }
    // Turns the numeric ID left in id into its full resource name for the message, so a failure
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
