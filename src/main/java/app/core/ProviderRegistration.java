/*
 * Pairs a DataProvider subclass with a buffer size that the only constructor fixes at 16.
 */
package app.core;

public final class ProviderRegistration {
    public final Class<? extends DataProvider> providerClass;
    public final int bufferSize;

    public ProviderRegistration(Class<? extends DataProvider> providerClass) {
        this.providerClass = providerClass;
        this.bufferSize = 16;
    }
}
