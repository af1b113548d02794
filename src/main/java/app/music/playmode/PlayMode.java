/*
 * Three play modes with int codes 0, 1 and 2, which of converts back to constants.
 */
package app.music.playmode;

/**
 * 播放模式
 */
public enum PlayMode {

    LOOP(0),//列表循环

    SHUFFLE(1),//随机

    SINGLE(2);//单曲循环

    private int value;

    private PlayMode(int value) {
        this.value = value;
    }

    /**
     * Any code other than 1 or 2, such as 0, 5 or -1, yields LOOP, so of(getValue()) returns the
     * same constant.
     */
    public static PlayMode of(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            default:
                return LOOP;
        }
    }

    public int getValue() {
        return value;
    }

}
