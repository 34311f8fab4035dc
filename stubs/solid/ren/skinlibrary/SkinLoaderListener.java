package solid.ren.skinlibrary;

/**
 * Stand-in for the skin library's SkinLoaderListener (not served by any registry). Called on the
 * main thread.
 */
public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    /** Download progress of a skin fetched from the network; skins from assets report none. */
    void onProgress(int progress);
}
