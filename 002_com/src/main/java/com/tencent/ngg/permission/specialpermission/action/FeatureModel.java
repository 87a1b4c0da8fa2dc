/*
 * Plain data holder describing one device type: build fingerprint, maker, model, ROM name and
 * version, and an Android version range given by a lower and an upper bound. Nothing is validated.
 * toString prints every field in a fixed order for logging, with unset strings as "null" and unset
 * ints as 0.
 */
package com.tencent.ngg.permission.specialpermission.action;

public class FeatureModel {
  public String fingerprint;// 指纹信息
  public String manufacturer;// 设备制造商
  public String model;// 设备型号
  public int androidMaxVer;// 最大 Android 版本号
  public int androidMinVer;// 最小 Android 版本号
  public String romName;// 手机 rom 名称
  public String romVersion;// 手机 rom 版本

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("FeatureModel {");
    builder.append("mFingerprint : ").append(fingerprint);
    builder.append(", mManufacturer : ").append(manufacturer);
    builder.append(", mModel : ").append(model);
    builder.append(", mRomName : ").append(romName);
    builder.append(", mRomVersion : ").append(romVersion);
    builder.append(", mAndroidMaxVer : ").append(androidMaxVer);
    builder.append(", mAndroidMinVer : ").append(androidMinVer);
    builder.append("}");
    return builder.toString();
  }

}
