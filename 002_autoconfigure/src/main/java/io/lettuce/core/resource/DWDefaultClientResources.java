package io.lettuce.core.resource;

/**
 * Builds Lettuce's {@link DefaultClientResources}.
 */
public final class DWDefaultClientResources {

    private DWDefaultClientResources() {}

    public static DefaultClientResources.Builder builder() {
        return DefaultClientResources.builder();
    }
}
