package com.garsavik.videoplayer;

import java.util.Map;

/**
 * What a VideoController may ask of its player.
 */
public interface IVideoPlayer {
    // player states, as VideoController.onPlayStateChanged receives them
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_BUFFERING_PLAYING = 5;
    int STATE_BUFFERING_PAUSED = 6;
    int STATE_COMPLETED = 7;

    void setUp(String url, Map<String, String> headers);

    void start();

    void restart();

    void pause();

    void seekTo(long pos);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}
