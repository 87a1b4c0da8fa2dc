/*
 * Immutable result for a single permission: its name, whether it was granted, and whether a
 * rationale should be shown. Equality and hashing use all three fields, so results with the same
 * values are interchangeable as map keys or in sets.
 */
package com.tencent.nbf.robot.ava.permission;

public class PermissionResult {

    /**
     * Must not be null, because equals and hashCode call methods on it.
     */
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;


    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PermissionResult that = (PermissionResult) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // The cheaper boolean checks run first, so the name is compared only when both flags
        // already match.
        return name.equals(that.name);

    }


    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Example: for name hash h, granted true and rationale false, the result is 31*(31*h+1)+0
        // = 961h+31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }


    @Override
    public String toString() {
        // The rationale flag is labelled shouldShowRequestPermissionRationale in the output.
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }

}
