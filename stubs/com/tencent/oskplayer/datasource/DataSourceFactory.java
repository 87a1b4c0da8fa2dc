// Stand-in for oskplayer's datasource.DataSourceFactory (the video cache library is not served):
// the type of the player's data source factory.
package com.tencent.oskplayer.datasource;

public interface DataSourceFactory {
}
