// Stand-in for the QRom config holder (qrom.component.config), which is not served.
package qrom.component.config;

public final class PackageNameHolder {
    private static volatile String packageName;

    private PackageNameHolder() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
