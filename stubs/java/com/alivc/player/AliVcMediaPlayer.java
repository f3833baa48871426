// Stand-in for the Aliyun player's native set-up: the stand-in player (com.aliyun.vodplayer.media.AliyunVodPlayer) needs none.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    public static void init(Context context) {
    }
}
