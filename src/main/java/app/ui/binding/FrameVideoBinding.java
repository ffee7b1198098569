/*
 * Holds the image, text and VideoView of the frame_video layout under a FrameLayout root. inflate
 * builds the tree from LayoutIds.frame_video and may add it to a parent before calling bind. bind
 * finds the three views by their ViewIds constants and throws NullPointerException with the
 * resource name for the first one missing. The root is cast to FrameLayout, not ConstraintLayout
 * as in the other bindings of this package.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ViewFinder;

/**
 * FrameVideoBinding 是 frame_video 布局的视图绑定容器，持有根布局和其中各控件的引用。
 */
public final class FrameVideoBinding {
    private final FrameLayout rootView;

    public final ImageView imageView;
    public final TextView textView;
    public final VideoView videoView;

    private FrameVideoBinding(
            FrameLayout rootView,
            ImageView imageView,
            TextView textView,
            VideoView videoView
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
        this.videoView = videoView;
    }

    /**
     * Looks up video_image, video_text and video_view in that order, so a tree missing both
     * video_text and video_view reports only video_text.
     */
    public static FrameVideoBinding bind(View view) {
        int id = ViewIds.video_image;
        ImageView imageView = (ImageView) ViewFinder.find(view, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.video_text;
        TextView textView = (TextView) ViewFinder.find(view, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.video_view;
        VideoView videoView = (VideoView) ViewFinder.find(view, id);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new FrameVideoBinding(
                (FrameLayout) view,
                imageView,
                textView,
                videoView
        );
    }

    /**
     * When attachToRoot is true the view is added to parent before bind, so parent must be
     * non-null in that case.
     */
    public static FrameVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.frame_video, parent, false);
        if (attachToRoot) parent.addView(view);
        return bind(view);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
