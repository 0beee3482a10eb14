// Stand-in for a view-support library's per-view property animator; the app only names its type.
package views;

public final class ViewAnimator {
}
