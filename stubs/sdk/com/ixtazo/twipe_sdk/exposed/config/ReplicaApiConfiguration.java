// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.config;

/** Where and as whom the reader fetches publications. */
public final class ReplicaApiConfiguration {
    private final String apiUrl;
    private final String accessToken;
    private final String regionToken;
    private final String subscriptionType;
    private final String brand;
    private final String brandProduct;

    private ReplicaApiConfiguration(Builder b) {
        apiUrl = b.apiUrl;
        accessToken = b.accessToken;
        regionToken = b.regionToken;
        subscriptionType = b.subscriptionType;
        brand = b.brand;
        brandProduct = b.brandProduct;
    }

    /** Read by the stand-in's reader screen for the page views it reports. */
    public String getRegionToken() {
        return regionToken;
    }

    public static final class Builder {
        private String apiUrl;
        private String accessToken;
        private String regionToken;
        private String subscriptionType;
        private String brand;
        private String brandProduct;

        public Builder apiUrl(String value) { apiUrl = value; return this; }
        public Builder accessToken(String value) { accessToken = value; return this; }
        public Builder regionToken(String value) { regionToken = value; return this; }
        public Builder subscriptionType(String value) { subscriptionType = value; return this; }
        public Builder brand(String value) { brand = value; return this; }
        public Builder brandProduct(String value) { brandProduct = value; return this; }

        public ReplicaApiConfiguration build() {
            return new ReplicaApiConfiguration(this);
        }
    }
}
