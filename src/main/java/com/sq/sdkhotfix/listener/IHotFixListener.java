package com.sq.sdkhotfix.listener;

/**
 * Listener for the result of a hot-fix load.
 */
public interface IHotFixListener {
}
