/*
 * A list iterator that can also be closed, combining ListIterator with Closeable.
 */
package com.tencent.cgcore.db.greendao.query;

import java.io.Closeable;
import java.util.ListIterator;

public interface CloseableListIterator<T> extends Closeable, ListIterator<T> {}
