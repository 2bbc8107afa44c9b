/*
 * States that SwitcherImageLoader switches on before a download; only CORRECT starts one.
 */
package com.lanletix.android.mae.util;

public enum LoadState {
    NO_ASYNC_TASK,
    NO_DOWNLOADED_DRAWABLE,
    CORRECT
}
