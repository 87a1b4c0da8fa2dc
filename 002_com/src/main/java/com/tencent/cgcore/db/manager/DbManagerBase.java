package com.tencent.cgcore.db.manager;

/**
 * Db基本操作类，负责数据库操作相关的事情
 *
 */

public abstract class DbManagerBase {
}
