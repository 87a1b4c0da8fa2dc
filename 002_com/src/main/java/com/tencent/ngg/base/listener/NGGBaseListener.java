package com.tencent.ngg.base.listener;

/**
 * The listener an NGGBase module is given through setListener.
 */
public interface NGGBaseListener {
}
