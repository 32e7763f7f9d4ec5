// Stand-in for the attribution SDK's ad revenue event (not served): plain data.
package revenue;

public final class AdRevenueEvent {
    final String network;
    final String currency;
    final double value;
    String adUnit;
    String placement;

    public AdRevenueEvent(String network, String currency, double value) {
        this.network = network;
        this.currency = currency;
        this.value = value;
    }

    public AdRevenueEvent setAdUnit(String adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public AdRevenueEvent setPlacement(String placement) {
        this.placement = placement;
        return this;
    }
}
