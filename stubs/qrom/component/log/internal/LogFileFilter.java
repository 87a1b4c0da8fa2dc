// Stand-in for the outside QRom log library (qrom.component.log.internal.LogFileFilter), written
// from how this project's own LogFileHandler uses it: new LogFileFilter(handler, mainName) passes
// the ".log" files whose names start with mainName (the rolled copies "mainName(n).log").
package qrom.component.log.internal;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {

    private final String mainName;

    LogFileFilter(LogFileHandler handler, String mainName) {
        this.mainName = mainName;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(mainName) && name.endsWith(".log");
    }
}
