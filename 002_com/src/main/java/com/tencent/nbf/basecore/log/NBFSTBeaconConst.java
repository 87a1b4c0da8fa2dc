package com.tencent.nbf.basecore.log;

/**
 * Marker types of the beacon report keys; pages that report implement them.
 */
public interface NBFSTBeaconConst {

    /** Pages that report video events. */
    interface IEventKeyVideo {
    }
}
