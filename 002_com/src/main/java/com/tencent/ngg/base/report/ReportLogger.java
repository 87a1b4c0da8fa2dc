/*
 * Abstract logger for statistics. initLogger takes the Application, and listeners supply a cache
 * strategy and a network strategy. Entries are written as STLogItem objects or as tagged error,
 * warning, message and event lines, and can be disabled.
 */
package com.tencent.ngg.base.report;

import android.app.Application;

import com.tencent.ngg.api.stat.CacheStrategy;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.wupdata.log.STLogItem;

public abstract class ReportLogger {

    public abstract void initLogger( final Application application );

    public abstract void addLogListener(CacheStrategy listener);

    public abstract void setLogListener(NetworkStrategy networkStrategy);

    public abstract void writeLogItem(STLogItem item);

    public abstract void logError( final String tag, final String msg );
    public abstract void logWarning( final String tag, final String msg );
    public abstract void logMessage( final String tag, final String msg );
    public abstract void logEvent( final String tag, final long timeInMs, final long subID, final String eventStr);
    public abstract void setEnabled( final boolean enable);
    /**
     * flushBytes and uploadBytes each take a byte array and return a boolean outcome.
     */
    public abstract boolean flushBytes( final byte[] logArray );
    public abstract boolean uploadBytes( final byte[] logArray );
    
    /**
     * Takes two levels, one of them named for files.
     */
    public abstract void setLogLevels( int nLevel, int nFileLevel);
}
