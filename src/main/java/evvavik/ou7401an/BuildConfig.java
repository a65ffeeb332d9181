package evvavik.ou7401an;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
