package cn.soldafen.ibrightech.lightclass.entity.entityenum;

/**
 * 直播间状态
 */
public enum LiveRoomLiveStatus {
    LiveRoomLiveStatusStop(0),// 未开始
    LiveRoomLiveStatusPlay(1),// 直播中
    LiveRoomLiveStatusPause(2),// 暂停
    LiveRoomLiveStatusClose(3);// 已结束

    private final int key;

    LiveRoomLiveStatus(int key) {
        this.key = key;
    }

    /**
     * The state of that key; an unknown key counts as ended.
     */
    public static LiveRoomLiveStatus getLiveStatusByKey(int key) {
        for (LiveRoomLiveStatus status : values()) {
            if (status.key == key) {
                return status;
            }
        }
        return LiveRoomLiveStatusClose;
    }
}
