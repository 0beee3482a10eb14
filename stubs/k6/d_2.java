// Stand-in for the Google Play services tasks library's completion listener (OnCompleteListener).
package k6;

/** Told once its task is complete, successful or not. */
public interface d_2<TResult> {
    void b(i_2<TResult> task);
}
