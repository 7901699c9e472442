/*
 * Animation listener for the close button's fade-in that turns the button clickable once the fade
 * ends; start, repeat and cancel do nothing.
 */
package unnamed;

import android.animation.Animator;

class CloseButtonAnimatorListener implements Animator.AnimatorListener {
    final ShowCloseButtonTask task;

    CloseButtonAnimatorListener(ShowCloseButtonTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reaches the button through the owning task's view reference.
        task.view.closeButton.setClickable(true);
    }
}
