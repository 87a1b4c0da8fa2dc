package com.tencent.ngg.selfupdate;

import android.support.v4.content.FileProvider;

/**
 * Manifest 静态注册该类
 */
public class SelfUpdateFileProvider extends FileProvider {
}
