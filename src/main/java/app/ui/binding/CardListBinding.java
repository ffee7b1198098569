/*
 * Binds a list-card layout rooted at a RelativeLayout. It finds a card, a title text and two
 * lists, and wraps three included sections in their own binding types. bind checks each id in a
 * fixed order and stops at the first one that is absent. inflate creates the layout from
 * LayoutIds.cardList and passes it straight to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

public final class CardListBinding {
  private final RelativeLayout root;

  public final MaterialCardView cardView;

  public final ConstraintImageBinding headerBinding;

  public final FooterBinding footerBinding;

  public final HeaderBarBinding memberBinding;

  public final RecyclerView primaryList;

  public final RecyclerView secondaryList;

  public final TextView titleText;

  private CardListBinding(RelativeLayout root, MaterialCardView cardView, TextView titleText,
      ConstraintImageBinding headerBinding, FooterBinding footerBinding,
      HeaderBarBinding memberBinding, RecyclerView primaryList, RecyclerView secondaryList) {
    this.root = root;
    this.cardView = cardView;
    this.titleText = titleText;
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
    this.memberBinding = memberBinding;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static CardListBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      id = ViewIds.title;
      // The card view is looked up under ViewIds.title.
      MaterialCardView cardView = ViewFinder.findChild(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.cardTitle;
      TextView titleText = ViewFinder.findChild(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.header;
      ConstraintImageBinding headerBinding;
      // For included sections the raw view is found first and only then handed to the nested bind.
      // A missing view breaks out here, but anything the nested bind throws is not caught by this
      // method.
      View view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        headerBinding = ConstraintImageBinding.bind(view);
      } else {
        break missingId;
      }

      id = ViewIds.footer;
      FooterBinding footerBinding;
      view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        footerBinding = FooterBinding.bind(view);
      } else {
        break missingId;
      }

      id = ViewIds.headerBar;
      HeaderBarBinding memberBinding;
      view = ViewFinder.findChild(rootView, id);
      if (view != null) {
        memberBinding = HeaderBarBinding.bind(view);
      } else {
        break missingId;
      }

      id = ViewIds.primaryList;
      RecyclerView primaryList = ViewFinder.findChild(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = ViewIds.secondaryList;
      RecyclerView secondaryList = ViewFinder.findChild(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      return new CardListBinding((RelativeLayout) rootView, cardView, titleText, headerBinding, footerBinding, memberBinding, primaryList, secondaryList);
    }
    // Turns the failing id into its resource name for the message. For example, if only
    // secondaryList is absent, all six earlier checks pass, id holds ViewIds.secondaryList, and
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CardListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    int layoutId = LayoutIds.cardList;
    // Inflated with attachToRoot false, so the parent only supplies layout params. Attaching
    // happens explicitly below, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(layoutId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
