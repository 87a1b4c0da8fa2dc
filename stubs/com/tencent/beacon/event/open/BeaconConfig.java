package com.tencent.beacon.event.open;

/**
 * Stand-in for the Beacon SDK's configuration (not served by any registry).
 */
public final class BeaconConfig {
    private final boolean auditEnable;

    private BeaconConfig(boolean auditEnable) {
        this.auditEnable = auditEnable;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isAuditEnable() {
        return auditEnable;
    }

    public static final class Builder {
        private boolean auditEnable;

        public Builder auditEnable(boolean enable) {
            this.auditEnable = enable;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(auditEnable);
        }
    }
}
