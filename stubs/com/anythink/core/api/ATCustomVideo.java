// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATCustomVideo): only the members this project calls.
package com.anythink.core.api;

public interface ATCustomVideo {
    default String getVideoUrl() { return null; }
    default void reportVideoAutoStart() {  }
    default void reportVideoBreak(long p0) {  }
    default void reportVideoContinue(long p0) {  }
    default void reportVideoError(long p0, int p1, int p2) {  }
    default void reportVideoFinish() {  }
    default void reportVideoPause(long p0) {  }
    default void reportVideoStart() {  }
    default void reportVideoStartError(int p0, int p1) {  }
}
