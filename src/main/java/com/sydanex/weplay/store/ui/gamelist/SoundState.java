/*
 * Holds a single process-wide sound flag, created on the first getInstance through the holder
 * class. initVideoPlayer's callback reads it on each call, and it stays false until setEnabled
 * changes it.
 */
package com.sydanex.weplay.store.ui.gamelist;

/**
 * 音效状态
 */

public class SoundState {

    private static class Holder {
        private static SoundState INSTANCE = new SoundState();
    }

    private boolean enabled;

    public static SoundState getInstance() {
        return Holder.INSTANCE;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
