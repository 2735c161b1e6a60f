package cn.soldafen.ibrightech.lightclass.event;

/**
 * 其他的Event事件
 */

public class OtherEvent {

}
