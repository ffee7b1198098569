package app.res;

import com.valnoria.safedrink.R;

/**
 * Animator resources read by the app (also read under the name Animators).
 * Like ViewIds: only public static int fields, not final, read through the class name; each
 * holds the id of the resource named on its right in com.valnoria.safedrink.R.
 */
public abstract class AnimatorIds {
    public static int LOADER = R.animator.loader;
    public static int a = R.animator.a;
    public static int bottle_update_empty_animation = R.animator.bottle_update_empty_animation;
    public static int dashboard_animation = R.animator.dashboard_animation;
    public static int faqAnimator = R.animator.faq_animator;
    public static int infinite_rotation = R.animator.infinite_rotation;
    public static int loader = R.animator.loader;
    public static int loaderAnimation = R.animator.loader_animation;
    public static int loaderAnimator = R.animator.loader_animator;
    public static int loading = R.animator.loading;
    public static int loadingAnimation = R.animator.loading_animation;
    public static int loadingAnimator = R.animator.loading_animator;
    public static int loadingPulse = R.animator.loading_pulse;
    public static int ourProducts = R.animator.our_products;
    public static int panelAnimation = R.animator.panel_animation;
    public static int progressAnimator = R.animator.progress_animator;
}
