/*
 * Abstract key-value settings store. Every getter and putter has a plain form and an In form that
 * takes a section name first. Typed getters take a fallback value, while the byte-array getters
 * take none. putValue accepts any Object, and every put returns a boolean outcome. addListener
 * attaches a SettingStorage.
 */
package com.tencent.ngg.base.settings;

import com.tencent.ngg.api.settings.SettingStorage;

public abstract class SettingsBase {
    public abstract void addListener( SettingStorage settingStorage );

    public abstract boolean putValue( final String key, final Object value  );
    public abstract boolean putValueIn( final  String sectName, final String key, final Object value );
    public abstract boolean getBoolean( final String key, final boolean defValue );
    public abstract boolean getBooleanIn( final String sectName, final String key, final boolean defValue );
    public abstract int getInt( final String key, final int defValue );
    public abstract int getIntIn( final String sectName, final String key, final int defValue );
    public abstract long getLong( final String key, final long defValue );
    public abstract long getLongIn( final String sectName, final String key, final long defValue );
    public abstract byte getByte( final String key, final byte defValue );
    public abstract byte getByteIn( final String sectName, final String key, final byte defValue );
    public abstract float getFloat( final String key, final float defValue );
    public abstract float getFloatIn( final String sectName, final String key, final float defValue );
    public abstract String getString( final String key, final String defValue );
    public abstract String getStringIn( final String sectName, final String key, final String defValue );

    /**
     * Unlike the typed getters, this takes no fallback value.
     */
    public abstract byte[] getBytes(final String key);
    public abstract byte[] getBytesIn(final String sectName, final String key);
    public abstract boolean putBytes(final String key, final byte[] value);
    public abstract boolean putBytesIn(final String sectName, final String key, final byte[] value);

}
