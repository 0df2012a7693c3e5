package com.telsario.boxreader;

/**
 * These are boxed Boolean constants, and every flag is true.
 */
public final class FeatureFlags {

    public static final Boolean featureEnabled1 = true;
    public static final Boolean featureEnabled2 = true;
    public static final Boolean featureEnabled3 = true;
    public static final Boolean featureEnabled4 = true;
    public static final Boolean featureEnabled5 = true;
}
