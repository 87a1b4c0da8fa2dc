package com.tencent.ngg.log.callback;

import java.io.Serializable;

/**
 * 统计SDK中的Action的callback接口
 *
 */
public interface ActionCallback extends Serializable {
}
